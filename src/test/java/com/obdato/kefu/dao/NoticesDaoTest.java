/*
 * Checks that NoticesDao keeps one read time per notice type in the app's database: add, update by
 * type, query for presence, list all and delete.
 */
package com.obdato.kefu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obdato.kefu.bean.NoticesCommitInfo;

@RunWith(RobolectricTestRunner.class)
public class NoticesDaoTest {

	@Test
	public void keepsTheLastReadTimeOfEachNoticeType() {
		NoticesDao dao = new NoticesDao(RuntimeEnvironment.getApplication());
		assertFalse(dao.query("5"));
		NoticesCommitInfo read = new NoticesCommitInfo();
		read.setNtype("5");
		read.setDate("2025-01-01 08:00:00");
		dao.add(read);
		// The same bean is added again with only its type changed, which gives a second row.
		read.setNtype("6");
		dao.add(read);
		dao.update("2025-02-01 09:00:00", "5");
		assertTrue(dao.query("5"));
		assertEquals(2, dao.queryAll().size());
		// The list puts type 6 first and the updated type 5 second.
		assertEquals("6", dao.queryAll().get(0).getNtype());
		assertEquals("2025-02-01 09:00:00", dao.queryAll().get(1).getDate());
		dao.delete("5");
		assertFalse(dao.query("5"));
	}
}
