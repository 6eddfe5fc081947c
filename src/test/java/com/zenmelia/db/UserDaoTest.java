/*
 * Saves three users through UserDao and checks that lookup by name, update by id and delete each
 * touch only the intended row, including a name equal to a column name and one containing both
 * kinds of quote.
 */
package com.zenmelia.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.obj.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest extends AppRun {

	static User user(String name) {
		User u = new User();
		u.setName(name);
		return u;
	}

	@Test
	public void usersAreSavedFoundByNameUpdatedAndDeletedInTheirOwnRow() {
		Context c = RuntimeEnvironment.getApplication();
		User first = user("张三"), column = user("name"), quoted = user("say \"hi\", it's me");
		// saveUser has to set each user's id, since the checks below compare those ids; the count
		// of 3 relies on the table starting empty in this test.
		UserDao.saveUser(c, first);
		UserDao.saveUser(c, column);
		UserDao.saveUser(c, quoted);
		ArrayList<User> all = UserDao.getAllUser(c);
		assertEquals(3, all.size());
		// a name equal to a column name, and one with both quote kinds, each find only their own row
		assertEquals(column.getId(), UserDao.getuser(c, "name").get(0).getId());
		assertEquals(1, UserDao.getuser(c, "name").size());
		assertEquals(quoted.getId(), UserDao.getuser(c, "say \"hi\", it's me").get(0).getId());

		User changed = user("李四");
		changed.setId(column.getId());
		UserDao.UpdateUser(c, changed);
		assertEquals(column.getId(), UserDao.getuser(c, "李四").get(0).getId());
		// The update renamed only the row with column's id, so 张三 is still found exactly once.
		assertEquals(1, UserDao.getuser(c, "张三").size());

		UserDao.deletUser(c, quoted);
		assertEquals(2, UserDao.getAllUser(c).size());
	}
}
