/*
 * Keeps a FileSystemChangeBroadcaster in a database through Hibernate, as a large-object column of
 * the row whose id is DEFAULT_ID (1). getFscb loads that row and, if it is absent, creates it from
 * the prototype, so the first call needs a prototype. setFscb writes a new container carrying the
 * same id, so it targets that same row. Each call opens its own session and transaction from the
 * SessionFactory, which must be set before either method runs.
 */
package quamerio.dao.fscb.hibernate;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

import quamerio.dao.fscb.FscbDao;
import quamerio.dao.fscb.FscbDaoContainer;
import quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster;

public class FscbDaoHibernate implements FscbDao {

	/**
	 * Entity mapped to table FscbDao. Its constructor always assigns DEFAULT_ID and setId is
	 * private, so every container this class builds addresses the same row.
	 */
	@Entity
	@Table(name = "FscbDao")
	protected static class FscbDaoContainerHibernate implements FscbDaoContainer, Serializable {

		private static final long serialVersionUID = 413835061118567844L;

		/**
		 * The broadcaster is held in serialized form in a large-object column, which relies on
		 * FileSystemChangeBroadcaster being Serializable.
		 */
		@Lob
		@Column(name = "FSCB")
		private FileSystemChangeBroadcaster fscb;

		@Id
		private Long id;

		public FscbDaoContainerHibernate() {
			setId(DEFAULT_ID);
		}

		public FileSystemChangeBroadcaster getFscb() {
			return fscb;
		}

		public Long getId() {
			return id;
		}

		public void setFscb(FileSystemChangeBroadcaster fscb) {
			this.fscb = fscb;
		}

		private void setId(Long id) {
			this.id = id;
		}

	}

	private static final Long DEFAULT_ID = 1L;

	private FileSystemChangeBroadcaster fscb_prototype;
	private SessionFactory session_factory;

	public FileSystemChangeBroadcaster getFscb() {
		Session sessionHibernate = getSessionFactory().openSession();
		Transaction tx = sessionHibernate.beginTransaction();
		FscbDaoContainer container;
		try {
			// get returns null when no row with id 1 exists, which selects the creation branch
			// below.
			container = sessionHibernate.get(FscbDaoContainerHibernate.class, DEFAULT_ID);
			if (container == null) {
				if (getFscbPrototype() == null)
					throw new NullPointerException("FSCB Prototype cannot be null if an instance does not already exist!");
				container = new FscbDaoContainerHibernate();
				container.setFscb(getFscbPrototype());
				// The row is saved in the same transaction, so later calls load this prototype
				// value instead of creating the row again.
				sessionHibernate.save(container);
			}
			tx.commit();
		} finally {
			// A failed call leaves the transaction active: it is rolled back before the session closes.
			if (tx.isActive())
				tx.rollback();
			sessionHibernate.close();
		}
		return container.getFscb();
	}

	public FileSystemChangeBroadcaster getFscbPrototype() {
		return fscb_prototype;
	}

	public SessionFactory getSessionFactory() {
		return session_factory;
	}

	public void setFscb(FileSystemChangeBroadcaster fscb) {
		Session sessionHibernate = getSessionFactory().openSession();
		Transaction tx = sessionHibernate.beginTransaction();
		try {
			FscbDaoContainer container = new FscbDaoContainerHibernate();
			container.setFscb(fscb);
			// The fresh container carries id 1, so saveOrUpdate writes the row that getFscb reads,
			// inserting it if it is missing.
			sessionHibernate.saveOrUpdate(container);
			tx.commit();
		} finally {
			// A failed call leaves the transaction active: it is rolled back before the session closes.
			if (tx.isActive())
				tx.rollback();
			sessionHibernate.close();
		}
	}

	public void setFscbPrototype(FileSystemChangeBroadcaster fscbPrototype) {
		this.fscb_prototype = fscbPrototype;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.session_factory = sessionFactory;
	}
}
