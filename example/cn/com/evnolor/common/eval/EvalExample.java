package cn.com.evnolor.common.eval;

import cn.com.evnolor.afx.AppRequest;
import cn.com.evnolor.afx.SingleResult;
import cn.com.evnolor.jbportal.Application;
import cn.com.evnolor.jbportal.Service;
import cn.com.evnolor.jbportal.ServiceContext;

import java.util.Hashtable;

/**
 * The start: does the jbportal host's part for ExpressionValidateService, then evaluates the formula.
 * Arguments: the formula, then NAME=value parameter values (a number as a Double, else the text),
 * e.g. "SUM(#A,#B)" INNER.A=1.5 INNER.B=2
 */
public class EvalExample {

    public static void main(String[] args) throws Exception {
        AppRequest request = new AppRequest();
        request.setField("expression", args[0]);
        // the validation needs no database and no configuration
        ServiceContext context = new ServiceContext(request, new Application("."));
        ExpressionValidateService service = new ExpressionValidateService(new Service(null), context);
        SingleResult result = (SingleResult) service.process();
        System.out.println(result.getMessage());

        Hashtable values = new Hashtable();
        for (int i = 1; i < args.length; i++) {
            int pos = args[i].indexOf('=');
            String name = args[i].substring(0, pos);
            String value = args[i].substring(pos + 1);
            try {
                values.put(name, new Double(value));
            } catch (NumberFormatException e) {
                values.put(name, value);
            }
        }
        System.out.println(Evaluation.eval(args[0], values));
    }
}
