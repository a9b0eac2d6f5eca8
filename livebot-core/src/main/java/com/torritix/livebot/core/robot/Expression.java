/*
 * A single comparison rule: a reference value kept as text is converted to the type of a runtime
 * variable and compared against it by an operator code.
 */
package com.torritix.livebot.core.robot;

import com.torritix.livebot.core.exceptions.IllegallyClassFormatException;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Expression {
  private String name;
  /**
   * Operator code: 0 means equal, 1 means the reference is greater than the variable, 2 means it
   * is less; other codes never match.
   */
  private int exp;
  private String reference;
  
  public Expression(String name, int exp, String reference) {
    this.name = name;
    this.exp = exp;
    this.reference = reference;
  }
  
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public int getExp() {
    return exp;
  }
  public void setExp(int exp) {
    this.exp = exp;
  }
  public String getReference() {
    return reference;
  }
  
  public void setReference(String reference) {
    this.reference = reference;
  }
  
  /**
   * Parses reference into the variable's runtime type; a null reference gives null, text that does
   * not parse throws NumberFormatException for numeric types, and an unsupported type throws
   * IllegallyClassFormatException.
   */
  public Object getValue(Object variable) throws Exception
  {
    if (reference == null)  return null;
    if (variable instanceof String)
    {
      return reference;
    } else if (variable instanceof Double)
    {
      return Double.parseDouble(reference);
    } else if (variable instanceof Long)
    {
      return Long.parseLong(reference);
    } else if (variable instanceof Integer)
    {
      return Integer.parseInt(reference);
    } else if (variable instanceof Float)
    {
      return Float.parseFloat(reference);
    } else if (variable instanceof BigDecimal)
    {
      return new BigDecimal(reference);
    } else if (variable instanceof BigInteger)
    {
      return new BigInteger(reference);
    } else if (variable instanceof Boolean)
    {
      // Any text other than a case-insensitive true parses to false.
      return Boolean.parseBoolean(reference);
    } else {
      throw new IllegallyClassFormatException("不合法的对象转换, 变量类型为:" + variable.getClass().getName());
    }
  }
  
  public boolean matchVariable(Object variable) throws Exception
  {
    Object ref = this.getValue(variable);
    if (ref == null)  return false;
    
    int r = 0;
    // Both values share one type after getValue, so either can pick the branch.
    if (ref instanceof String)
    {
      r = ((String)ref).compareTo((String) variable);
    } else if (variable instanceof Double)
    {
      r = ((Double)ref).compareTo((Double) variable);
    } else if (variable instanceof Long)
    {
      r = ((Long)ref).compareTo((Long) variable);
    } else if (variable instanceof Integer)
    {
      r = ((Integer)ref).compareTo((Integer) variable);
    } else if (variable instanceof Float)
    {
      r = ((Float)ref).compareTo((Float) variable);
    } else if (variable instanceof Boolean)
    {
      r = ((Boolean)ref).compareTo((Boolean) variable);
    } else if (variable instanceof BigDecimal)
    {
      r = ((BigDecimal)ref).compareTo((BigDecimal) variable);
    } else if (variable instanceof BigInteger)
    {
      r = ((BigInteger)ref).compareTo((BigInteger) variable);
    } else {
      return false;
    }
    
    // Example: reference "5" with an Integer variable 3 gives r = 5.compareTo(3) > 0, so only exp
    // 1 matches.
    if (r == 0 && exp == 0)
      return true;
    else if (r > 0 && exp == 1)
      return true;
    else
      if (r < 0 && exp == 2)
        return true;
    
    return false;
  }
}
