package kr.belnonex.ffw.model;

import java.util.ArrayList;

/**
 * <p>
 * 조회 결과 한 행의 컬럼값을 컬럼 순서대로 담는 목록(Executor.getValueObjectList).
 * </p>
 */
public class ValueObject extends ArrayList {

	/**
	 * ArrayList is Serializable; a fixed id keeps serialized rows readable after recompiling.
	 */
	private static final long serialVersionUID = 1L;

}
