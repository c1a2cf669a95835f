package kr.belnonex.ffw.control;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * OnLineConfigReloader <br>
 * reload-url 에 적힌 서버들에 reload=true 요청을 보내, 각 서버가 자신의 config.xml 을 다시 읽게 한다.
 */
public class OnLineConfigReloader {
	private static Logger logger = Logger.getLogger(OnLineConfigReloader.class);

	/**
	 * 각 URL 을 reload=true 로 호출한다. 한 서버의 실패는 기록만 하고 나머지를 계속 호출한다.<br>
	 * @param urls reload URL 목록
	 */
	public void callURI(String[] urls) {
		for (int i = 0; i < urls.length; i++) {
			try {
				// Adds reload=true with ? or &, depending on whether a query string is already
				// present; /a?x=1 becomes /a?x=1&reload=true.
				HttpURLConnection con = (HttpURLConnection) new URL(urls[i] + (urls[i].indexOf('?') == -1 ? "?" : "&") + "reload=true").openConnection();
				InputStream in = con.getInputStream();
				// The body is read to the end and dropped; only the response code is logged.
				while (in.read() != -1) {
				}
				in.close();
				logger.info("INFO - config.xml reload called [" + urls[i] + "] " + con.getResponseCode());
			} catch (Exception e) {
				logger.error("ERROR - config.xml reload failed [" + urls[i] + "]", e);
			}
		}
	}
}
