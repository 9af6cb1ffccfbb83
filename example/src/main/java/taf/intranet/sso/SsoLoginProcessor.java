/*
 * Turns a valid set of SSO cookies into a logged-in session. Requests the agent rejects pass
 * through untouched; otherwise the decrypted user id and the client address are stored as
 * S_LOGIN_ID and S_IP_ADDR.
 */
package taf.intranet.sso;

import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.process.Processor;
import com.quavoto.jef.sso.client.SSOClientAgent;
import com.quavoto.jef.sso.vo.UserInfo;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The example's SSO hook (JNDI sso_processor): a request carrying the SSO cookies gets the
 * session that AuthManager looks for.
 */
public class SsoLoginProcessor implements Processor {

    public Object doProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {
        SSOClientAgent agent = new SSOClientAgent();
        if (!agent.isValidUser(request)) {
            return null;
        }
        UserInfo userInfo = agent.getUserInfo(request);
        // Cookies that pass the validity check but yield no user id raise an error aimed at the
        // login screen instead of passing silently.
        if (userInfo.getUserId() == null) {
            throw new AppException(null, ScreenKeys.LOGIN, MessageKeys.XML, "The SSO cookie could not be read.");
        }
        HttpSession session = request.getSession(true);
        session.setAttribute("S_LOGIN_ID", userInfo.getUserId());
        session.setAttribute("S_IP_ADDR", request.getRemoteAddr());
        return null;
    }
}
