package kr.belnonex.ffw.model;

/**
 * <p>
 * 경과시간을 재는 스톱워치. start() 와 stop() 사이의 시간을 getTime() 이 ms 단위로 반환한다.
 * </p>
 */
public class ModelTimer {

	private long startTime = 0;
	private long stopTime = 0;

	/**
	 * 측정 시작
	 */
	public void start() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * 측정 종료
	 */
	public void stop() {
		stopTime = System.currentTimeMillis();
	}

	/**
	 * @return start() 부터 stop() 까지의 경과시간(ms)
	 */
	public long getTime() {
		// This is only an elapsed time after start() and then stop(). With neither called it is 0.
		// Without a fresh stop() after start() it is negative or stale.
		return stopTime - startTime;
	}
}
