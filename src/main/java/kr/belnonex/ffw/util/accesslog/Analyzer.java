/*
 * Reads an access log line by line and inserts one PGM_LOG row per line over JDBC. main calls
 * init, which loads accesslog.properties into the properties field, and then doInsert, whose
 * getConnection call reads that field for the driver, URL and credentials. All inserts share one
 * connection with auto-commit off. A line that fails to parse or insert is printed and skipped,
 * while an SQL or I/O error outside the loop rolls back the rows inserted so far.
 */
package kr.belnonex.ffw.util.accesslog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;

public class Analyzer {
    private String propertyFileName = "accesslog.properties";
    private Properties properties = new Properties();
    private SimpleDateFormat rdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    private SimpleDateFormat jdf = new SimpleDateFormat("MMddyyyy");
    private String logFileName = null;
    private String destinationDir = null;

    /**
     * The file is resolved against the working directory. If it cannot be read, properties stays
     * empty and getConnection uses its built-in values.
     */
    public void init() {
        File f = new File(propertyFileName);
        try {
            FileInputStream in = new FileInputStream(f);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            System.out.println("accesslog.properties file not found");
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        Analyzer analyzer = new Analyzer();
        // init must come first, since getConnection reads the properties it loads.
        analyzer.init();
        analyzer.doInsert(args);
    }

    public void doInsert(String[] args) {
        String serverIp = null;

        /* Get Server IP for insert data */
        try {
            // This address fills SERVER_IP in every row; if it cannot be found, the process exits
            // with status 1 before touching the database.
            InetAddress localhost = InetAddress.getLocalHost();
            serverIp = localhost.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            System.exit(1);
        }

        String query = "INSERT INTO PGM_LOG(EXEC_TIME, SERVER_IP, CLIENT_IP, METHOD, PGM_ID, EXEC_CD, EXEC_MS) VALUES(?, ?, ?, ?, ?, ?, ?)";

        Connection con = getConnection();

        // Without a connection nothing can be inserted, so the run ends with status 1.
        if (con == null) {
            System.exit(1);
        }

        PreparedStatement pstmt = null;
        BufferedReader br = null;

        try {
            // With auto-commit off, every row joins one transaction, which the catch blocks below
            // can roll back.
            con.setAutoCommit(false);

            pstmt = con.prepareStatement(query);

            // The log named by the first argument, else this one.
            File file = new File(args.length > 0 ? args[0] : "C:/G2G-AP01_access.log");

            br = new BufferedReader(new FileReader(file));

            int i = 0;

            // Any exception for one line, such as a missing token, a non-numeric run time or a
            // failed insert, is printed and the loop moves on to the next line.
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                try {
                    // The counter advances before parsing, so it counts lines read rather than
                    // rows stored.
                    System.out.println(":" + i++ + " inserted...");

                    // Whitespace splits a line into a bracketed date and time, the client IP, a
                    // quoted method and URL, the return code, and a run time with a two-character
                    // suffix.
                    StringTokenizer token = new StringTokenizer(line);

                    String day = token.nextToken();
                    day = day.substring(1); // 앞에 '['를 버린다.

                    String time = token.nextToken();
                    time = time.substring(0, time.length() - 1); // 뒤에 ']'를 버린다.

                    String date = day + " " + time;

                    String clientIp = token.nextToken();
                    String method = token.nextToken();
                    method = method.substring(1); // 앞에 '"'를 버린다.
                    String url = token.nextToken();
                    url = url.substring(0, url.length() - 1); // 뒤에 '"'를 버린다.
                    // Only the path is kept as PGM_ID, so '/list.do?id=3' becomes '/list.do'.
                    int index = url.indexOf("?");

                    if (index != -1) {
                        url = url.substring(0, index);
                    }

                    String returnCode = token.nextToken();
                    String runTimeString = token.nextToken();
                    // The two-character suffix is dropped before parsing, so a token '35ms' gives
                    // 35.
                    int runTime = Integer.parseInt(runTimeString.substring(0, runTimeString.length() - 2));

                    pstmt.setString(1, date);
                    pstmt.setString(2, serverIp);
                    pstmt.setString(3, clientIp);
                    pstmt.setString(4, method);
                    pstmt.setString(5, url);
                    pstmt.setString(6, returnCode);
                    pstmt.setInt(7, runTime);
                    pstmt.executeUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e) {
            if (con != null) {
                try {
                    con.rollback();
                } catch (Exception e1) {
                }
            }

            e.printStackTrace();
        } catch (IOException e) {
            if (con != null) {
                try {
                    con.rollback();
                } catch (Exception e1) {
                }
            }

            e.printStackTrace();
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (con != null) {
                try {
                    // Turning auto-commit back on commits the open transaction, because JDBC
                    // commits when the mode changes mid-transaction. After a rollback there is
                    // nothing left to commit.
                    con.setAutoCommit(true);
                    con.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        System.out.println("---- Done ----");
    }

    private String getYesterday() {
        Date d = new Date();
        Calendar cal = new GregorianCalendar();

        cal.setTime(d);
        cal.set(Calendar.DAY_OF_YEAR, (cal.get(Calendar.DAY_OF_YEAR) - 1));
        d = cal.getTime();

        String yesterday = jdf.format(d);

        return yesterday;
    }

    /**
     * Takes driver, url, user and password from accesslog.properties; a missing key keeps the
     * value written here. Returns null on any driver or connection failure; callers must check
     * for it.
     */
    public Connection getConnection() {
        String user = properties.getProperty("user", "scott");
        String password = properties.getProperty("password", "<password>");
        String url = properties.getProperty("url", "jdbc:oracle:thin:@127.0.0.1:1521:orcl2");
        String driverClass = properties.getProperty("driver", "oracle.jdbc.driver.OracleDriver");
        Connection con = null;

        try {
            Class.forName(driverClass);
            con = DriverManager.getConnection(url, user, password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return con;
    }

}
