-- Schema of the example web application and the tests (MariaDB). Loaded by db/setup.sh; reloading starts afresh.

DROP TABLE IF EXISTS EMP;
CREATE TABLE EMP (
	EMPNO    INT PRIMARY KEY,
	ENAME    VARCHAR(50),
	SAL      DECIMAL(10,2),
	HIREDATE DATE
);
INSERT INTO EMP VALUES (7369, 'SMITH', 800.00, '1980-12-17');
INSERT INTO EMP VALUES (7499, 'ALLEN', 1600.00, '1981-02-20');
INSERT INTO EMP VALUES (7521, 'WARD', 1250.00, '1981-02-22');

-- util/accesslog/Analyzer: one row per access log line.
DROP TABLE IF EXISTS PGM_LOG;
CREATE TABLE PGM_LOG (
	EXEC_TIME DATETIME,
	SERVER_IP VARCHAR(45),
	CLIENT_IP VARCHAR(45),
	METHOD    VARCHAR(10),
	PGM_ID    VARCHAR(200),
	EXEC_CD   VARCHAR(10),
	EXEC_MS   INT
);

-- DAO tests (AbstractDAO, AbstractDAO2): updates, transactions, CLOB path, procedures.
DROP TABLE IF EXISTS DAO_TEST;
CREATE TABLE DAO_TEST (
	ID   INT PRIMARY KEY,
	NAME VARCHAR(50),
	AMT  DECIMAL(10,2),
	MEMO LONGTEXT
);

-- OUT parameters (updateProcedure / executeUpdateProcedure): adds a row, answers the row count,
-- the sum of the ids and the name in upper case.
DROP PROCEDURE IF EXISTS P_DAO_TEST_ADD;
DELIMITER //
CREATE PROCEDURE P_DAO_TEST_ADD(IN p_id INT, IN p_name VARCHAR(50), OUT p_count INT, OUT p_sum DOUBLE, OUT p_upper VARCHAR(50))
BEGIN
	INSERT INTO DAO_TEST (ID, NAME) VALUES (p_id, p_name);
	SELECT COUNT(*), SUM(ID) INTO p_count, p_sum FROM DAO_TEST;
	SET p_upper = UPPER(p_name);
END //
DELIMITER ;

-- Rows (selectProcedure / executeQueryProcedureByList2List): the rows with AMT of at least p_amt.
DROP PROCEDURE IF EXISTS P_DAO_TEST_LIST;
DELIMITER //
CREATE PROCEDURE P_DAO_TEST_LIST(IN p_amt DOUBLE)
BEGIN
	SELECT ID, NAME, AMT FROM DAO_TEST WHERE AMT >= p_amt ORDER BY ID;
END //
DELIMITER ;
