package kr.belnonex.ffw.control;

import static org.junit.Assert.*;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.naming.InitialContext;

import org.junit.Test;

/**
 * EJBHomeFactory on a home bound in Jetty's JNDI (jetty-jndi's jndi.properties names its context
 * factory); the container is this test: the home is a plain object whose create() makes a Counter.
 */
public class EJBHomeFactoryTest {
	public interface Counter { }
	public interface CounterHome extends EJBHome { Counter create(); }
	public static class CounterHomeImpl implements CounterHome {
		int created;
		public Counter create() { created++; return new Counter() { }; }
		public EJBMetaData getEJBMetaData() { return null; }
		public HomeHandle getHomeHandle() { return null; }
		public void remove(Handle handle) { }
		public void remove(Object primaryKey) { }
	}

	@Test public void homeIsLookedUpOncePerClassAndCreateGivesNarrowedRemote() throws Exception {
		InitialContext ctx = new InitialContext();
		CounterHomeImpl home = new CounterHomeImpl();
		// Bound under the home interface's class name, the name getRemoteObject looks up.
		ctx.bind(CounterHome.class.getName(), home);
		EJBHomeFactory factory = EJBHomeFactory.getFactory();
		Object first = factory.getRemoteObject(CounterHome.class, Counter.class);
		assertTrue(first instanceof Counter);
		// Unbinding proves the second call uses the cached home rather than a new lookup.
		ctx.unbind(CounterHome.class.getName());
		// no second lookup: the home of this class is cached
		Object second = factory.getRemoteObject(CounterHome.class, Counter.class);
		assertTrue(second instanceof Counter);
		assertNotSame(first, second);
		assertEquals(2, home.created);
		// Another JNDI name still gives the cached home for this class.
		assertSame(home, factory.getHome("ejb/other", CounterHome.class));
		// narrow refuses a class the remote object is not: null
		assertNull(factory.getRemoteObject(CounterHome.class, Runnable.class));
		assertEquals(3, home.created);
		// a name bound nowhere: null
		assertNull(factory.getHome("ejb/missing", EJBHome.class));
	}
}
