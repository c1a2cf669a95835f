/*
 * Looks up EJB home objects through JNDI, caches them, and turns them into remote objects by
 * calling each home's no-argument create method through reflection. A single lazily built instance
 * holds the cache and a default InitialContext that every overload shares. The cache is keyed by
 * the home interface Class, so a home stored by one overload is reused by any later call with the
 * same class, whatever JNDI name or environment that call passes. Lookup and creation failures are
 * printed and the methods return null. clear() empties the cache and closes the default context.
 */
package kr.belnonex.ffw.control;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.commons.collections.FastHashMap;

public class EJBHomeFactory {
    /**
     * The one shared instance, built on the first getFactory call; the synchronized getter keeps
     * two concurrent first calls from building two instances.
     */
    private static EJBHomeFactory factory = null;
    /**
     * Maps each home interface Class to its narrowed EJBHome, filled only on cache misses.
     */
    private Map ejbHomes = null;
    /**
     * Stays null if the InitialContext constructor threw, because the exception is caught and only
     * printed.
     */
    private Context context = null;

    public static synchronized EJBHomeFactory getFactory() throws NamingException {
        if (factory == null) {
            factory = new EJBHomeFactory();
        }

        return factory;
    }

    private EJBHomeFactory() {
        try {
            // The cache is made first, so it exists even if InitialContext throws.
            this.ejbHomes = Collections.synchronizedMap(new FastHashMap());
            this.context = new InitialContext();
        } catch (NamingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On a cache miss, looks up ejbName in the default context, narrows the result to homeClass
     * and caches it under homeClass. On a hit, ejbName is ignored, so two names that share a home
     * class give the first cached home. A NamingException leaves the result null.
     */
    public EJBHome getHome(String ejbName, Class homeClass) {
        EJBHome theHome =
            (EJBHome) this.ejbHomes.get(homeClass);
        try {
            if (theHome == null) {
                Object obj =
                    (Object) context.lookup(ejbName);
                theHome =
                    (EJBHome) PortableRemoteObject.narrow(obj, homeClass);
                this.ejbHomes.put(homeClass,
                                  theHome);
            }
        } catch (NamingException ex) {
            ex.printStackTrace();
        }

        return theHome;
    }

    /**
     * Uses the fully qualified name of homeClass as the JNDI name, for example "com.x.FooHome".
     */
    public Object getRemoteObject(Class homeClass, Class remoteClass) {
        Object object = null;
        EJBHome theHome = (EJBHome) this.ejbHomes.get(homeClass);

        try {
            if (theHome == null) {
                theHome =
                        (EJBHome) PortableRemoteObject.narrow(this.context.lookup(homeClass.getName()),
                                                              homeClass);
                this.ejbHomes.put(homeClass, theHome);
            }

            // getDeclaredMethod searches only the home object's runtime class for a public
            // create() with no parameters. Any failure here, in the invoke or in the narrow is
            // caught below, and the method returns null.
            Method method = theHome.getClass().getDeclaredMethod("create");
            object =
                    PortableRemoteObject.narrow(method.invoke(theHome), remoteClass);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return object;
    }

    /**
     * The ht environment is used only on a cache miss, to build a separate context that is closed
     * right after the lookup. Once the home is cached, later calls never contact that environment.
     */
    public Object getRemoteObject(Hashtable ht, Class homeClass,
                                  Class remoteClass) {
        Object object = null;
        EJBHome theHome = (EJBHome) this.ejbHomes.get(homeClass);
        try {
            Context htContext = null;
            if (theHome == null) {
                htContext = new InitialContext(ht);
                theHome =
                        (EJBHome) PortableRemoteObject.narrow(htContext.lookup(homeClass.getName()),
                                                              homeClass);
                htContext.close();
                this.ejbHomes.put(homeClass, theHome);
            }
            Method method = theHome.getClass().getDeclaredMethod("create");
            object =
                    PortableRemoteObject.narrow(method.invoke(theHome), remoteClass);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return object;
    }

    /**
     * Like the class-named overload, but it looks up the given jndiName in the default context.
     * The home is still cached under homeClass.
     */
    public Object getRemoteObject(String jndiName, Class homeClass,
                                  Class remoteClass) {
        Object object = null;
        EJBHome theHome = (EJBHome) this.ejbHomes.get(homeClass);

        try {
            if (theHome == null) {
                theHome =
                        (EJBHome) PortableRemoteObject.narrow(this.context.lookup(jndiName),
                                                              homeClass);
                this.ejbHomes.put(homeClass, theHome);
            }

            Method method = theHome.getClass().getDeclaredMethod("create");
            object =
                    PortableRemoteObject.narrow(method.invoke(theHome), remoteClass);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return object;
    }

    /**
     * Combines an explicit jndiName with a temporary context built from ht. The same rule holds:
     * the cache key is homeClass alone.
     */
    public Object getRemoteObject(Hashtable ht, String jndiName,
                                  Class homeClass, Class remoteClass) {
        Object object = null;
        EJBHome theHome = (EJBHome) this.ejbHomes.get(homeClass);
        try {
            Context htContext = null;
            if (theHome == null) {
                htContext = new InitialContext(ht);
                theHome =
                        (EJBHome) PortableRemoteObject.narrow(htContext.lookup(jndiName),
                                                              homeClass);
                htContext.close();
                this.ejbHomes.put(homeClass, theHome);
            }
            Method method = theHome.getClass().getDeclaredMethod("create");
            object =
                    PortableRemoteObject.narrow(method.invoke(theHome), remoteClass);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return object;
    }

    public void clear() {
        // The null checks cover fields the constructor may have left unset.
        if (this.ejbHomes != null) {
            this.ejbHomes.clear();
        }
        if (this.context != null) {
            try {
                this.context.close();
            } catch (NamingException e) {
                e.printStackTrace();
            }
        }
    }
}
