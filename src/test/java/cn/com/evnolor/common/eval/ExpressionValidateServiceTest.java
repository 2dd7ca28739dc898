/*
 * Runs ExpressionValidateService the way the host calls it: the formula goes in the request's
 * "expression" field, the context gets an application rooted at ".", and process returns a
 * SingleResult whose message is what each case checks.
 */
package cn.com.evnolor.common.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import cn.com.evnolor.afx.AppRequest;
import cn.com.evnolor.afx.SingleResult;
import cn.com.evnolor.jbportal.Application;
import cn.com.evnolor.jbportal.Service;
import cn.com.evnolor.jbportal.ServiceContext;

public class ExpressionValidateServiceTest {

    static String validate(String formula) throws Exception {
        AppRequest request = new AppRequest();
        request.setField("expression", formula);
        ServiceContext context = new ServiceContext(request, new Application("."));
        return ((SingleResult) new ExpressionValidateService(new Service(null), context).process()).getMessage();
    }

    @Test
    public void validatesTheRequestsFormula() throws Exception {
        assertEquals("公式正确！", validate("IF(A.X>2,SUM(#A,#B),0)"));
        // An empty formula and an unknown function must both throw, each with its key as the
        // message, instead of returning a message.
        String[][] failures = { { "", "common/eval/ExpressionIsNull" }, { "FOO(#A)", "common/eval/EvalErrorFunction" } };
        for (int i = 0; i < failures.length; i++) {
            try {
                validate(failures[i][0]);
                fail(failures[i][0]);
            } catch (Exception e) {
                assertEquals(failures[i][1], e.getMessage());
            }
        }
    }
}
