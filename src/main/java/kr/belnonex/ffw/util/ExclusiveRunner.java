package kr.belnonex.ffw.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * ExclusiveRunner.java
 *
 * 배치 작업시 단일 프로세스 제어용
 *
 */
public abstract class ExclusiveRunner {
	
	private String lockFileName=null;
	private RandomAccessFile raf =null;
	private FileChannel channel=null;
	private FileLock lock = null;

	public ExclusiveRunner(String lockFileName) throws IOException {
		this.lockFileName = lockFileName;

		// The lock is attempted at construction. Mode "rw" creates the lock file when it is
		// absent.
		init();
	}

	private void init() throws IOException {

		if (this.lockFileName == null) {
			throw new IOException("lockFileName이 설정되어 있지 않습니다. 동시 프로세스 제어를 위한 락 파일이 필요합니다.\n디렉토리명 및 임시락 파일명을 입력하십시오.");
		}

		raf = new java.io.RandomAccessFile(this.lockFileName, "rw");
		channel = raf.getChannel();

		// null when another process already holds the lock; the file is then closed at once
		lock = channel.tryLock();
		if (lock == null) raf.close();

	}


	/**
	 * 해당 클래스 구현제의 메인 수행 구문을 구현한다.
	 */
	abstract public void execute();

	/**
	 * <pre>
	 * 해당 프로세스가 현재 컨트롤중이면 true, 아니면 false
	 * </pre>
	 * @return boolean
	 */
	public boolean isRunning() {
		// True means the lock was not obtained because another holder has it. It is false for the
		// instance that holds the lock.
		if (lock == null) return true;
		else return false;

	}

	/**
	 * <pre>
	 * 락 해제
	 * </pre>
	 */
	public void release() throws IOException{
		// Closing the file also closes its channel.
		if (lock != null) lock.release();
		raf.close();
	}

}
