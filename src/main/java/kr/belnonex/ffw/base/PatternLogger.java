/*
 * Subclasses the log4j Logger and registers a factory, so getPatternLogger hands back loggers of
 * this type. error just passes through to Logger.
 */
package kr.belnonex.ffw.base;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

public class PatternLogger extends Logger
{

   /**
    * Handed to LogManager, so that a name not yet registered is created as a PatternLogger.
    */
   private static LoggerFactory factory = new LoggerFactory() {
      public Logger makeNewLoggerInstance(String name) {
         return new PatternLogger(name);
      }
   };

   protected PatternLogger(String name) {
      super(name);
   }

   public void error(String message, Throwable throwable) {
      super.error(message, throwable);
   }

   public static PatternLogger getPatternLogger(String name) {
      // The cast holds only when the name was first created through this factory.
      PatternLogger logger =(PatternLogger) LogManager.getLogger(name, factory);
      return logger;
   }

}
