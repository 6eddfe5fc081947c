// Stand-in for afinal's FinalDb (a small working replacement): an object store on SQLite, database
// "afinal.db". One table per class (class name with '.' as '_'), made on first use; a column per
// String or int field (the types of the app's User; static and transient fields skipped); field
// "id" is the INTEGER PRIMARY KEY AUTOINCREMENT key. Where-clauses are SQL fragments given by the
// caller (deleteByWhere binds the values given for its ?); all other values are bound parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalDb {

	/** One open store per database file, as callers create one for every call. */
	private static final Map<String, FinalDb> STORES = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized FinalDb create(Context context) {
		String path = context.getDatabasePath("afinal.db").getPath();
		FinalDb store = STORES.get(path);
		if (store == null || !store.db.isOpen()) {
			store = new FinalDb(context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null));
			STORES.put(path, store);
		}
		return store;
	}

	/** Inserts the object; its id field, if int, is set to the new row id. */
	public void save(Object entity) {
		long rowId = db.insertOrThrow(table(entity.getClass()), null, values(entity));
		Field id = idField(entity.getClass());
		if (id != null && id.getType() == int.class) {
			set(id, entity, (int) rowId);
		}
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		ArrayList<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, where, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields(clazz)) {
					int column = cursor.getColumnIndex(field.getName());
					if (column >= 0 && !cursor.isNull(column)) {
						set(field, entity, read(cursor, column, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public void update(Object entity) {
		db.update(table(entity.getClass()), values(entity), "id=?", new String[] { idOf(entity) });
	}

	public void delete(Object entity) {
		db.delete(table(entity.getClass()), "id=?", new String[] { idOf(entity) });
	}

	public void deleteById(Class<?> clazz, Object id) {
		db.delete(table(clazz), "id=?", new String[] { String.valueOf(id) });
	}

	public void deleteByWhere(Class<?> clazz, String where, String... args) {
		db.delete(table(clazz), where, args);
	}

	public void deleteAll(Class<?> clazz) {
		db.delete(table(clazz), null, null);
	}

	/** Makes the class's table if missing and returns its name. */
	private String table(Class<?> clazz) {
		String name = clazz.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields(clazz)) {
			if (!field.getName().equals("id")) {
				sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
			}
		}
		db.execSQL(sql.append(")").toString());
		return name;
	}

	private static final List<Class<?>> STORED_TYPES = Arrays.<Class<?>>asList(String.class, int.class);

	/** The stored fields: the fields of STORED_TYPES in the class and its superclasses. */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
						&& STORED_TYPES.contains(field.getType())) {
					field.setAccessible(true);
					list.add(field);
				}
			}
		}
		return list;
	}

	private static Field idField(Class<?> clazz) {
		for (Field field : fields(clazz)) {
			if (field.getName().equals("id")) {
				return field;
			}
		}
		return null;
	}

	private static String idOf(Object entity) {
		try {
			return String.valueOf(idField(entity.getClass()).get(entity));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** The object's fields except id, as column values. */
	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(entity.getClass())) {
				Object value = field.get(entity);
				if (field.getName().equals("id")) {
					continue;
				} else if (value == null) {
					values.putNull(field.getName());
				} else {
					values.put(field.getName(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static Object read(Cursor cursor, int column, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(column);
		}
		return cursor.getInt(column);
	}

	private static void set(Field field, Object entity, Object value) {
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
