package kr.belnonex.ffw.control;

import kr.belnonex.ffw.model.ModelTimer;

/**
 * ControlTimer <br>
 * ActionServlet 의 process-debug 가 한 요청의 경과 시간(ms)을 잴 때 쓰는 stopwatch.
 * @see ModelTimer
 */
public class ControlTimer extends ModelTimer {
}
