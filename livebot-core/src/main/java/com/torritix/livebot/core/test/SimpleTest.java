/*
 * Three round trips are exercised: a Wic wrapping a named text node goes through Java
 * serialization, a JSON array goes through Jackson parsing, and a string goes through DES
 * encryption and decryption with a generated key. Only test() carries @Test, and it calls just the
 * serialization check. Results are printed to standard output rather than compared.
 */
package com.torritix.livebot.core.test;

import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.models.extend.VirtualTextNode;
import com.torritix.livebot.core.wic.Wic;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wisdge.utils.RandomUtils;
import com.wisdge.utils.security.DESPlus;
import com.wisdge.utils.security.MD5Encryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.Test;

public class SimpleTest {

	@Test
	public void test() {
		// A failed round trip fails the test.
		try {
			testSerializable();
		} catch (Exception e) {
			e.printStackTrace();
			throw new AssertionError(e);
		}
	}
	
	/**
	 * Writing fails unless Wic and everything it references are Serializable.
	 */
	public void testSerializable() throws IOException, ClassNotFoundException {
		Node node = new VirtualTextNode("SADFASDF");
		node.setCtlName("TEST");
		Wic wic = new Wic(node);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(baos);
		
		os.writeObject(wic);
		// Closing the object stream flushes its buffered data into baos, so toByteArray sees the
		// complete stream.
		os.close();
		
		byte[] bytes = baos.toByteArray();
		baos.close();
		
		// The serialized bytes include binary stream headers, so this printout is only partly
		// readable text.
		System.out.println(new String(bytes));
		
		ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(bytes));
		Object object = is.readObject();
		// The printed name comes from the Wic rebuilt from bytes, not from the original instance.
		System.out.println(((Wic)object).getName());
		
	}
	
	
	public void testJSon() throws JsonParseException, JsonMappingException, IOException {
		String json = "[{\"a\":0, \"b\":10, \"c\":220, \"d\":2320}, {\"name\":\"jordan\"}]";
		ObjectMapper  mapper = new ObjectMapper();
		// With only List.class given, Jackson turns each JSON object into a map, so this prints a
		// list of two maps.
		System.out.println(mapper.readValue(json, List.class));
	}

	public void testDes() throws Exception {
		// The key is random on each run, so the encrypted text changes each time; only the
		// decrypted output should match the source.
		String key = MD5Encryptor.encode(RandomUtils.getRandomId());
		String source = "http://livebot.example";
		System.out.println("Source: " + source);
		System.out.println("Key: " + key);
		
		String target = DESPlus.encrypt(source, key);
		System.out.println("Encrypt: " + target);
		System.out.println("Decrypt: " + DESPlus.decrypt(target, key));
		
	}
	
}
