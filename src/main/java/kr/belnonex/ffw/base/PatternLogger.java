package kr.belnonex.ffw.base;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class PatternLogger extends Logger
{

   protected PatternLogger(String name) {
      super(name);
   }

   public void error(String message, Throwable throwable) {
      super.error(message, throwable);
   }

   public static PatternLogger getPatternLogger(String name) {
      PatternLogger logger =(PatternLogger) LogManager.getLogger(name);
      return logger;
   }

}
