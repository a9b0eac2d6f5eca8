/*
 * A plain serializable record of a request amount, request date and type, ordered by request date
 * alone through a raw Comparable.
 */
package com.torritix.livebot.jsfund.models;

import java.io.Serializable;
import java.math.BigDecimal;

public class Hifasquery implements Serializable, Comparable {
    private static final long serialVersionUID = 1314659045935708738L;
    private BigDecimal requestbala;
    private String requestdate;
    private String type;

    public BigDecimal getRequestbala() {
        return requestbala;
    }

    public String getRequestdate() {
        return requestdate;
    }

    public void setRequestdate(String requestdate) {
        this.requestdate = requestdate;
    }

    public void setRequestbala(BigDecimal requestbala) {
        this.requestbala = requestbala;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Dates compare as Strings, character by character, so "9" sorts after "10". requestbala and
     * type are ignored, so two entries with the same date compare as 0. Any argument that is not a
     * Hifasquery, null included, gets 1.
     */
    public int compareTo(Object o) {
        if (!(o instanceof Hifasquery)) {
            return 1;
        }
        Hifasquery other = (Hifasquery) o;
        // A null date sorts first; two null dates are equal.
        if (this.getRequestdate() == null) {
            return (other.getRequestdate() == null) ? 0 : -1;
        }
        if (other.getRequestdate() == null) {
            return 1;
        }
        return this.getRequestdate().compareTo(other.getRequestdate());
    }
}
