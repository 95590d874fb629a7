package com.bribetor.androidnma;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import officeserver.OfficeServer;

/**
 * For the collaboration, cars, attendance and field-work tests: puts records into the running office-server
 * stand-in as another user's app would have saved them, and reads them back.
 */
public final class FieldTestSupport {

	private FieldTestSupport() {
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> records(String resource) throws Exception {
		Field running = OfficeServer.class.getDeclaredField("running");
		running.setAccessible(true);
		Method records = OfficeServer.class.getDeclaredMethod("records", String.class);
		records.setAccessible(true);
		return (List<Map<String, Object>>) records.invoke(running.get(null), resource);
	}

	/** Adds a record (field, value, …) to a resource of the stand-in as the newest one; values are kept as given. */
	public static Map<String, Object> seed(String resource, Object... fieldsAndValues) throws Exception {
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			rec.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		records(resource).add(0, rec);
		return rec;
	}

	/** The stored record whose field equals value, or null. */
	public static Map<String, Object> record(String resource, String field, String value) throws Exception {
		for (Map<String, Object> rec : records(resource)) {
			if (value.equals(String.valueOf(rec.get(field)))) {
				return rec;
			}
		}
		return null;
	}

	/** How many records a resource of the stand-in holds (usable in a wait condition). */
	public static int count(String resource) {
		try {
			return records(resource).size();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
