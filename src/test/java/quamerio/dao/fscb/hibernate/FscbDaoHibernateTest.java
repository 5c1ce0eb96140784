/*
 * Runs the Hibernate DAO against an in-memory H2 database. Before anything is saved, getFscb
 * returns the prototype itself. A broadcaster saved by one DAO is then read back by a second DAO
 * that shares the session factory.
 */
package quamerio.dao.fscb.hibernate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster;
import quamerio.filesystemchangebroadcasting.treeimplementation.FileSystemChangeBroadcasterTreeImpl;

public class FscbDaoHibernateTest {

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	@Test
	public void seedsFromPrototypeAndReadsBackSavedBroadcaster() throws Exception {
		// Only the container entity is mapped. DB_CLOSE_DELAY=-1 keeps the named in-memory
		// database alive between sessions, and create-drop builds the schema when the factory is
		// built and drops it when the factory closes.
		SessionFactory sessionFactory = new Configuration()
				.setProperty("hibernate.connection.driver_class", "org.h2.Driver")
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:fscb;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
				.setProperty("hibernate.hbm2ddl.auto", "create-drop")
				.addAnnotatedClass(FscbDaoHibernate.FscbDaoContainerHibernate.class).buildSessionFactory();
		try {
			FscbDaoHibernate dao = new FscbDaoHibernate();
			dao.setSessionFactory(sessionFactory);
			dao.setFscbPrototype(new FileSystemChangeBroadcasterTreeImpl());
			assertSame(dao.getFscbPrototype(), dao.getFscb());

			File tracked = temporaryFolder.newFile("tracked.txt");
			FileSystemChangeBroadcaster fscb = new FileSystemChangeBroadcasterTreeImpl();
			fscb.trackFile(tracked);
			dao.setFscb(fscb);

			// The reader has no prototype set, so the broadcaster it returns must come from the
			// database.
			FscbDaoHibernate reader = new FscbDaoHibernate();
			reader.setSessionFactory(sessionFactory);
			FileSystemChangeBroadcaster loaded = reader.getFscb();
			assertTrue(loaded.tracksFile(tracked));
			// Tracking a single file does not track the folder that holds it.
			assertFalse(loaded.tracksFile(temporaryFolder.getRoot()));
		} finally {
			// Closing in finally drops the schema even when an assertion fails.
			sessionFactory.close();
		}
	}
}
