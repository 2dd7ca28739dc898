/*
 * Service that checks formula syntax. It reads the expression field, rejects an empty one with
 * ExpressionIsNull, parses it so that parse errors propagate, and answers with a success message.
 */
package cn.com.evnolor.common.eval;

import cn.com.evnolor.afx.AppRequest;
import cn.com.evnolor.afx.AppResponse;
import cn.com.evnolor.afx.SingleResult;
import cn.com.evnolor.common.BaseService;
import cn.com.evnolor.jbportal.Service;
import cn.com.evnolor.jbportal.ServiceContext;
import cn.com.evnolor.util.Errors;

public class ExpressionValidateService extends BaseService {

	private ServiceContext context = null;
	protected Service service = null;
	private AppRequest request = null;

	public ExpressionValidateService(Service service, ServiceContext context) {
		this.context = context;
		this.service = service;
		this.request = context.getRequest();
	}

	protected AppResponse process() throws Exception {

		super.init(context);

		String expression = request.getField("expression");

		Errors.Assert((expression.length() != 0), "common/eval/ExpressionIsNull");

		// The no-argument instance leaves Expression's shared cache untouched.
		Expression exp = new Expression();
		exp.validate(expression);

		SingleResult sr = new SingleResult();

		String message = this.service.formatMessage("公式正确！");
		sr.setMessage(message);

		return sr;
	}
}
