package kr.belnonex.ffw.model.cbd;

import java.sql.Date;

/** A CBD value object of table EMP; its mapping is EmpBean.xml beside it. */
public class EmpBean {
	private int empno;
	/**
	 * Starts as "" so an unset name reads as empty, not null.
	 */
	private String ename = "";
	private double sal;
	/**
	 * java.sql.Date for the DATE column; null until set.
	 */
	private Date hiredate;

	public int getEmpno() { return empno; }
	public void setEmpno(int empno) { this.empno = empno; }
	public String getEname() { return ename; }
	public void setEname(String ename) { this.ename = ename; }
	public double getSal() { return sal; }
	public void setSal(double sal) { this.sal = sal; }
	public Date getHiredate() { return hiredate; }
	public void setHiredate(Date hiredate) { this.hiredate = hiredate; }
}
