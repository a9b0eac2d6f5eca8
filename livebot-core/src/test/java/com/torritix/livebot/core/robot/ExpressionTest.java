/*
 * Tests Expression, which holds a variable name, a comparison mode and a reference string;
 * matchVariable converts the reference to the type of the value it is given and then compares the
 * two. The tests fix what each mode means, how each value type is converted, and which exceptions
 * come back when the reference can't be converted or the value's class isn't supported.
 */
package com.torritix.livebot.core.robot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torritix.livebot.core.exceptions.IllegallyClassFormatException;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;

public class ExpressionTest {

	@Test
	public void modesCompareReferenceWithVariable() throws Exception {
		// 0 equal, 1 reference greater, 2 reference less, others never
		assertTrue(new Expression("age", 0, "18").matchVariable(18));
		assertFalse(new Expression("age", 0, "18").matchVariable(19));
		assertTrue(new Expression("age", 1, "18").matchVariable(17));
		assertFalse(new Expression("age", 1, "18").matchVariable(18));
		assertTrue(new Expression("age", 2, "18").matchVariable(19));
		assertFalse(new Expression("age", 2, "18").matchVariable(17));
		// A mode outside 0 to 2 never matches, even when the values are equal.
		assertFalse(new Expression("age", 3, "18").matchVariable(18));
		// A null reference matches no value.
		assertFalse(new Expression("age", 0, null).matchVariable(18));
	}

	@Test
	public void referenceTakesTheVariablesType() throws Exception {
		// numbers compare by value, text by characters
		assertTrue(new Expression("n", 1, "10").matchVariable(9L));
		// Compared as text, "10" sorts before "9" because '1' comes before '9'. So the reference
		// is less and mode 2 holds.
		assertTrue(new Expression("s", 2, "10").matchVariable("9"));
		// The decimal reference equals the value by magnitude, even though 2.50 and 2.5 differ in
		// scale.
		assertTrue(new Expression("d", 0, "2.50").matchVariable(new BigDecimal("2.5")));
		assertTrue(new Expression("b", 0, "TRUE").matchVariable(Boolean.TRUE));
		assertTrue(new Expression("f", 2, "0.5").matchVariable(0.75d));
	}

	@Test
	public void badReferenceOrTypeThrows() throws Exception {
		try {
			// A reference that isn't a number fails when it is converted for an Integer variable.
			new Expression("n", 0, "abc").matchVariable(1);
			fail();
		} catch (NumberFormatException e) {
		}
		try {
			// Date is not a handled variable type, so the class check throws before any
			// comparison.
			new Expression("t", 0, "x").matchVariable(new Date());
			fail();
		} catch (IllegallyClassFormatException e) {
		}
	}
}
