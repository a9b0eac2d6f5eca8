/*
 * Base for map-backed models: the constructor immediately runs the subclass's warpper on the given
 * map, and the protected helpers turn loosely typed map values into an int, boolean, BigDecimal,
 * String or Date. Missing keys give defaults (0, false, zero, null, null), and unsupported types
 * throw. An Exception from warpper is printed and logged, not rethrown, so construction returns an
 * object that may be only partly filled.
 */
package com.torritix.livebot.jsfund.models;

import com.torritix.livebot.jsfund.Utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public abstract class Warpperable
{

    private static final Log logger = LogFactory.getLog(Warpperable.class);

    /**
     * warpper runs before the subclass's field initializers and constructor body, so subclass
     * fields it sets must have no initializers, or they would be reset afterwards.
     */
    public Warpperable(Map map)
    {
        try
        {
            warpper(map);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            logger.error(e);
        }
    }

    public abstract void warpper(Map map) throws Exception;

    /**
     * An Integer is returned directly. A String is parsed, so "12" gives 12 but "1.5" throws
     * NumberFormatException. A Long goes through its text, so 5L gives 5 while 3000000000L throws
     * instead of wrapping. A missing key gives 0, the same as a stored 0.
     */
    protected int warpperInteger(Map map, String key) throws Exception
    {
        Object object = map.get(key);
        if (object != null)
        {
            if (object instanceof Integer)
            {
                return ((Integer) object).intValue();
            }
            else if(object instanceof String )
            {
                return Integer.parseInt((String)object) ;
            }
            else if(object instanceof Long )
            {
                return Integer.parseInt(object.toString()) ;
            }
            else
                throw new Exception("Cann't parse to Integer from "
                        + object.getClass().getName());
        }
        return 0;
    }

    /**
     * Only a Boolean true, an Integer above 0, or the text "true" in any case gives true; the text
     * "Y" or "1" gives false, and a Long throws.
     */
    protected boolean warpperBoolean(Map map, String key) throws Exception
    {
        Object object = map.get(key);
        if (object != null)
        {
            if (object instanceof Boolean)
            {
                return ((Boolean) object).booleanValue();
            }
            else if (object instanceof Integer)
            {
                Integer i = ((Integer) object);
                if (i.intValue() > 0)
                    return true;
                else
                    return false;
            }
            else if (object instanceof String)
            {
                return "true".equalsIgnoreCase((String) object);
            }
            else
                throw new Exception("Cann't parse to Boolean from "
                        + object.getClass().getName());
        }
        return false;
    }

    /**
     * A missing key gives 0, not null. Double and Float keep the decimal text they print as, so a
     * Double 0.1 becomes 0.1; Long and Integer keep every digit.
     */
    protected BigDecimal warpperBigDecimal(Map map, String key)
            throws Exception
    {
        // A stored BigDecimal is returned as the same instance. A String must be valid BigDecimal
        // syntax, so "1,000" throws NumberFormatException, and Short, Byte and other types throw.
        Object object = map.get(key);
        if (object != null)
        {
            if (object instanceof BigDecimal)
            {
                return (BigDecimal) object;
            }
            else if (object instanceof Long)
            {
                return BigDecimal.valueOf(((Long)object).longValue());
            }
            else if (object instanceof Integer)
            {
                return BigDecimal.valueOf(((Integer)object).longValue());
            }
            else if (object instanceof Double)
            {
                return BigDecimal.valueOf(((Double) object).doubleValue());
            }
            else if (object instanceof Float)
            {
                return new BigDecimal(object.toString());
            }
            else if (object instanceof BigInteger)
            {
                return new BigDecimal((BigInteger) object);
            }
            else if (object instanceof String)
            {
                return new BigDecimal((String) object);
            }
            else
                throw new Exception("Cann't parse to BigDecimal from "
                        + object.getClass().getName());
        }
        return BigDecimal.ZERO;
    }

    /**
     * Never rejects a type: anything non-null becomes its toString, so an Integer 5 gives "5" and
     * a Double 1.0 gives "1.0", while a missing key gives null.
     */
    protected String warpperString(Map map, String key) throws Exception
    {
        Object object = map.get(key);
        if (object instanceof String)
            return (String) object;
        else if (object == null)
            return null;
        else
            return object.toString();
    }

    /**
     * A Long or any other value that is neither a String nor a Date throws; a String is parsed by
     * Utils.string2Date with the given pattern.
     */
    protected Date warpperDate(Map map, String key, String pattern)
            throws Exception
    {
        Object object = map.get(key);
        if (object instanceof Date)
            return (Date) object;
        else if (object == null)
            return null;
        else if (object instanceof String)
        {
            return Utils.string2Date((String) object, pattern);
        }
        else
            throw new Exception("Cann't parse to Date from "
                    + object.getClass().getName());
    }
}
