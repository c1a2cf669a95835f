package kr.belnonex.ffw.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
* 파일 <br>
*/
public class FileHandler {

	/** Constant : 파일 */
	public static final String IS_FILE = "FILE";
	
	/** Constant : 디렉토리 */
	public static final String IS_DIR = "DIR";

	/**
     * 디렉토리 검색 기능.<br>
     * @param 
     * currentPath String     현재 디렉토리 위치 
     */
	public static void searchDir(String currentPath) throws IOException {
		// listFiles returns null when the path is missing, not a directory or unreadable; that
		// path then lists nothing.
		File[] subList = new File(currentPath).listFiles();
		for (int i=0; subList != null && i<subList.length; i++) {
			if (subList[i].isFile()) {
				System.out.println("File : " + subList[i].getPath());
			} else if (subList[i].isDirectory()) {
				System.out.println("<<< Directory >>> " + currentPath + File.separator + subList[i].getName());
				// Recursion has no depth limit and does not detect symbolic-link cycles.
				searchDir(currentPath + File.separator + subList[i].getName());
			}
		}
	}
	
	/**
     * 문자열 치환 기능.<br>
     * @param 
     * text String     원본 문자열 
     * repl String     찾을 문자열 
     * with String     바꿀 문자열 
     * @return 치환된 문자열
     */
	private static String replace(String text, String repl, String with) {
	    return replace(text, repl, with, -1);
	}

	/**
	 * A negative max replaces every match; a positive max stops after that many replacements.
	 * Example: replace("a-b-c", "-", "+", 1) gives "a+b-c".
	 */
	private static String replace(String text, String repl, String with, int max) {
	    // An empty repl returns the text unchanged, because indexOf("") matches at every position
	    // and would loop forever.
	    if (text == null || repl == null || with == null || repl.length() == 0 || max == 0) {
	        return text;
	    }

	    StringBuffer buf = new StringBuffer(text.length());
	    int start = 0;
	    int end = 0;
	    while( ( end = text.indexOf( repl, start ) ) != -1 ) {
	        buf.append(text.substring(start, end)).append(with);
	        start = end + repl.length();
        	// Pre-decrementing a negative max never reaches zero, so -1 means unlimited.
        	if( --max == 0 ) {
        		break;
	        }
	    }
    	buf.append(text.substring(start));
    	return buf.toString();
	} 
	
	/**
     * 디렉토리 검색 기능.<br>
     * @param 
     * dir    String     현재 디렉토리 위치 
     * 
     * @return List 디렉토리에 대한 정보
     */
	@SuppressWarnings("unchecked")
	public static List getDirFileList(String dir) throws IOException {
		List list = new ArrayList();
		Map map = null;
		// listFiles returns null for a missing, non-directory or unreadable path, which then lists
		// nothing.
		File[] subList = new File(dir).listFiles();
		for (int i=0; subList != null && i<subList.length; i++) {
			if (subList[i].isFile()) {
				map = new HashMap();
				map.put(IS_FILE, replace(subList[i].getPath(), "\\", "/"));
				list.add(map);
			} else if (subList[i].isDirectory()) {
				map = new HashMap();
				map.put(IS_DIR, replace((dir+File.separator +subList[i].getName()), "\\", "/"));
				list.add(map);
				// The entries below the directory follow it.
				list.addAll(getDirFileList(dir + replace(File.separator +subList[i].getName(), "\\", "/")));
			}
		}
		return list;
	}	
	
	/**
     * 디렉토리 생성 기능.<br>
     * @param 
     * dirName           String     디렉토리 명 
     * 
     * @return true                             디렉토리 생성
     * @throws Exception                     
     */
	public static boolean makeDirectory(String dirName) throws Exception {
		boolean	ret		=	false;
		String[]	dirs	=	null;
		File	file	=	null;

		try{
			// Splitting on "/" only, so a backslash-separated path is treated as one segment. A
			// leading "/" yields an empty first segment, which makes tmp start as "/" and keeps
			// the path absolute.
			dirs = dirName.split("/");
			String tmp = "";
			for(int i = 0; i < dirs.length; i++){
			    tmp =  tmp + dirs[i]+"/";
				if(!isDirectory(tmp)){
				    file = new File(tmp);
				    // A directory that can't be made returns false.
				    if(!file.mkdir()) return false;
				}
			}
			ret = true;
		}catch(Exception e) {
			throw e;
		} finally {
			dirs		=	null;
			file		=	null;
		}
		return ret;
	}

	/**
     * 디렉토리 경로 체크 기능.<br>
     * @param 
     * dirName           String     디렉토리 명 
     * 
     * @return true                             디렉토리 경로
     * @throws Exception                     
     */
	public static boolean isDirectory(String dirName) throws Exception {
		boolean	ret		=	false;
		File	file	=	null;

		try{
			file = new File(dirName);
			if(file.isDirectory()){
			    ret = true;
			}
		} catch(Exception e) {
			throw e;
		} finally {
			file = null;
		}
		return ret;
	}
	/**
     * 디렉토리 File 체크 기능.<br>
     * @param 
     * dirName           String     디렉토리 명 
     * fileName           String     파일 명 
     * 
     * @return true                             디렉토리 파일
     * @throws Exception                     
     */
	public static boolean isFile(String dirName,String fileName) throws Exception {
		boolean	ret		=	false;
		File	file	=	null;

		try{
			// The names are joined with no separator, so dirName must already end with one.
			file 	=	new File(dirName+fileName);
			if(file.isFile()) ret	=	true;
		} catch(Exception e) {
			throw e;
		} finally {
			file = null;
		}
		return ret;
	}

	/**
     * 디렉토리 파일 삭제 기능.<br>
     * @param 
     * dirName 	String	디렉토리 명 
     * fileName 	String	파일 명 
     * 
     * @return true  디렉토리 파일 삭제
     * @throws Exception
     */
	public static boolean deleteFile(String dirName,String fileName) throws Exception {
	     boolean	ret		=	false;
		 File	file	=	null;

		try{
			file 	=	new File(dirName+fileName);
			// false when nothing was deleted
			if(!file.delete()) return false;
		} catch(Exception e) {
			throw e;
		} finally {
			file = null;
		}
		ret		=	true;
		return ret;
	}
	
	/**
     * 디렉토리 명 조작 기능.<br>
     * @param 
     * dirName           String     디렉토리 명 
     * 
     * @return 
     */
	
	protected static String getDirDelimiter(String dirName){
		StringTokenizer	st	=	new StringTokenizer(dirName,"/");
		StringBuffer	sb	=	new StringBuffer();
		while(st.hasMoreTokens()){
			// Each token is followed by "//", so "a/b" becomes "a//b//" and empty segments are
			// dropped.
			sb.append(st.nextToken()+"//");
		}
		dirName=sb.toString();
		return dirName;
	}

	/**
     * 디렉토리 파일 쓰기 기능.<br>
     * @param 
     * dirName           String     디렉토리 명 
     * fileName           String     파일 명 
     * fileContents       String     파일 내용 
     * 
     * @return 
     * @throws Exception                     
     */

	public static boolean fileWrite(String dirName, String fileName, String fileContent) throws Exception{
		boolean 	result		=	false;
		FileOutputStream	fos	=	null;
		PrintStream			ps	=	null;
		try{
			if(makeDirectory(dirName)){
				try{
					// Append mode: repeated calls add to the end of an existing file instead of
					// replacing it.
					fos			=	new FileOutputStream(dirName+"/"+fileName,true);
					ps			=	new PrintStream(fos);
					ps.print(fileContent);
					result		=	true;
				}catch(Exception ioe){
					throw ioe;
				}finally{
					if (ps != null) {
						ps.close();
					}
					ps	=	null;
	
					if(fos != null){
						try{
							fos.close();
						}
						catch(IOException ioe1){
							throw ioe1;
						}
					}
					fos	=	null;
				}
			}
		}catch(Exception e){
			throw e;
		}
		return result;
	}
	
	public static boolean fileAppendWrite(String dirName, String fileName, String content , String mode) throws Exception{
		boolean 	result		=	false;
		FileChannel                 fc              =   null;
	
		// Checked before opening because RandomAccessFile accepts only these modes. Mode "r"
		// passes this check, but the write then fails.
		if(!(mode.equals("r")||mode.equals("rw")||mode.equals("rws")||mode.equals("rwd"))){
			 throw new Exception("FileHandler.fileAppendWrite() error:\n you must type your mode like as 'rw','rwd','rws'");
		}
		try{
			fc = new RandomAccessFile(dirName+"/"+fileName,mode).getChannel();
			// Seeking to the current size makes the write append rather than overwrite from offset
			// 0.
			fc.position(fc.size());
			content				= content+"\n";
			// getBytes uses the platform default charset, so the bytes on disk depend on the JVM
			// locale.
			fc.write(ByteBuffer.wrap(content.getBytes()));
			result		=	true;
		}catch(Exception e){
			throw e;
		}finally{
			if(fc != null){
				try{
					fc.close();
				}
				catch(IOException e){
					throw e;
				}
			}
			fc	=	null;
		}
		return result;
	}
	
	/**
     * 디렉토리 파일내용 불러오기 기능.<br>
     * @param 
     * dirName           String     디렉토리 명 
     * fileName           String     파일 명 
     * 
     * @return 
     * @throws Exception                     
     */
	public static String fileLoad(String dirName, String fileName) throws Exception{
		FileInputStream	fis	=	null;
		BufferedReader	bs	=	null;
		String	ret			=	null;
		try{
			fis			=	new FileInputStream(dirName + "/" + fileName);
			bs	=	new BufferedReader(new InputStreamReader(fis));

			StringBuffer sb	=	new StringBuffer();
			String buf	=	null;
			while((buf=bs.readLine()) != null){
				sb.append(buf+"\n");
			}
			// 마지막 줄바꿈 제거 (빈 파일은 빈 문자열)
			ret	=	sb.length() > 0 ? sb.toString().substring(0,sb.toString().length()-1) : "";
		}
		catch(Throwable e){
			// Wrapping Throwable also turns Errors such as OutOfMemoryError into a checked
			// Exception.
			throw new Exception(e);
		}
		finally{
			if(fis != null){
				try{
					fis.close();
				}
				catch(IOException ioe){
					throw new Exception(ioe);
				}
			}
			fis =	null;
			if(bs != null){
				try{
					bs.close();
				}
				catch(IOException ioe){
					throw ioe;
				}
			}
			bs	=	null;
		}
		return ret;
	}

    /**
     * Only the first dlen bytes of dbyte are used, so a reused read buffer can be passed. A null
     * obyte starts a new array.
     */
    public static byte[] appendByte(byte[] obyte,byte[] dbyte,int dlen) {
        byte[] nbyte = null;
        if(obyte == null) {
            nbyte = new byte[dlen];
            System.arraycopy(dbyte,0,nbyte,0,dlen);
            return nbyte;
        }

        int olen = obyte.length;

        // setting dimension...
        int nlen = olen+dlen; // nbyte dimension

        // assign nbyte
        nbyte = new byte[nlen];
        System.arraycopy(obyte,0,nbyte,0,olen);

        // copy dbyte to nbyte
        System.arraycopy(dbyte,0,nbyte,olen,dlen);

        return nbyte;
    }


    public static void copyFile(String ofile,String dfile)
			throws FileNotFoundException,IOException {
    	// The three-argument write truncates, so copying onto an existing file replaces it.
    	write(readBytes(ofile),null,dfile);
	}


	public static void deleteFile(String filename)
			throws FileNotFoundException,IOException {
        File file = new File(filename);
        file.delete();
	}



	public static boolean existFile(String filename) {
        File file = new File(filename);
        return file.exists();
	}

	public static boolean existFile(String dir, String filename) {
        File file = new File(dir, filename);
        return file.exists();
	}

	public static void print(String message,String filename)
			throws FileNotFoundException,IOException {
    	write(message.getBytes(),filename);
	}


    /**
     * Returns an empty array for an empty stream. Each chunk copies the whole array so far, so
     * large inputs cost quadratic copying.
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        byte[] nbyte = new byte[0];
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] temp = new byte[1024*10];
        int readCount = 0;
        while((readCount=bis.read(temp)) != -1) {
            nbyte = appendByte(nbyte,temp,readCount);
        }
        bis.close();

        return nbyte;
    }

	/**
	 * Returns an empty array for an empty file. The stream is not closed if read throws.
	 */
	public static byte[] readBytes(String filename)
			throws FileNotFoundException,IOException {
        byte[] nbyte = new byte[0];
        FileInputStream fis = new FileInputStream(new File(filename));
        byte[] temp = new byte[1024*10];
        int readCount = 0;
        while((readCount=fis.read(temp)) != -1) {
            nbyte = appendByte(nbyte,temp,readCount);
        }
        fis.close();
        return nbyte;
	}


	public static String readString(InputStream is) throws IOException {
		return new String(readBytes(is),"KSC5601");
	}


	public static String readString(String filename)
			throws FileNotFoundException,IOException {
		return new String(readBytes(filename),"KSC5601");
	}



	public static void write(byte[] bytes,String filename)
			throws FileNotFoundException,IOException {
        // Append mode, unlike the three-argument overload, which truncates.
        FileOutputStream fos = new FileOutputStream(filename, true);
        try {
            fos.write(bytes);
            fos.flush();
        } finally {
            fos.close();
        }
	}

	public static void write(byte[] bytes,String dir, String filename)
			throws FileNotFoundException,IOException {
        FileOutputStream fos = new FileOutputStream(new File(dir, filename));
        try {
            fos.write(bytes);
            fos.flush();
        } finally {
            fos.close();
        }
	}


	public static String writeRenamedFile(byte[] bytes,String dir, String filename)
			throws FileNotFoundException,IOException {
        // rename already creates the file on disk, so the stream below opens an existing, empty
        // file.
        File f = rename(new File(dir, filename));
        String fName = f.getName();
        FileOutputStream fos = new FileOutputStream(f, true);
        fos.write(bytes);
        fos.flush();
        fos.close();
        return fName;
	}


	 /**
	  * Tries the name itself, then body+count+ext, for example "a.txt" then "a1.txt", "a2.txt".
	  * After 9999 failures it returns the last name even though creating it failed.
	  */
	 public static File rename(File f) {
		 if(createNewFile(f)) {
			 return f;
		 }

		 String name = f.getName();
		 String body = null;
		 String ext = null;

		 // lastIndexOf keeps only the final extension: "x.tar.gz" gives body "x.tar" and ext
		 // ".gz".
		 int dot = name.lastIndexOf(".");
		 if(dot != -1) {
			 body = name.substring(0, dot);
			 ext = name.substring(dot);
		 } else {
			 body = name;
			 ext = "";
		 }

		 int count = 0;
		 while(!createNewFile(f) && count < 9999) {
			 count ++;
			 String newName = body + count + ext;
			 f = new File(f.getParent(), newName);
		 }

		 return f;
	 }

	
     /**
      * createNewFile is atomic, so a false result means the name was taken, or that the IO error
      * was swallowed here.
      */
     private static boolean createNewFile(File f) {
         try {
             return f.createNewFile();
         } catch(IOException ignored) {
        	 return false;
         }
     }

    
}
