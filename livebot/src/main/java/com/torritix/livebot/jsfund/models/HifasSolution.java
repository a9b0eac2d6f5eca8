/*
 * Holds an investment solution's id and name, which warpper reads from the solutionid and
 * solutionname keys of the map given to the constructor. The linked Contract is not read from the
 * map and must be attached with setContract.
 */
package com.torritix.livebot.jsfund.models;

import java.io.Serializable;
import java.util.Map;

/**
 * 投资方案表
 */
public class HifasSolution extends Warpperable implements Serializable {
    private static final long serialVersionUID = -6902224049413112535L;

    public HifasSolution(Map map) throws Exception {
        super(map);
    }

    private String solutionid;
    /** 投资方案名称 */
    private String solutionname;

    public String getSolutionname() {
        return solutionname;
    }

    public void setSolutionname(String solutionname) {
        this.solutionname = solutionname;
    }

    public String getSolutionid() {
        return solutionid;
    }

    public void setSolutionid(String solutionid) {
        this.solutionid = solutionid;
    }

    /**
     * Stays null until setContract is called. Contract is Serializable too, so an attached
     * contract is written along with this object.
     */
    private Contract contract;

    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    @Override
    public void warpper(Map map) throws Exception {
        this.solutionid = this.warpperString(map, "solutionid");
        this.solutionname = this.warpperString(map, "solutionname");
    }

}
