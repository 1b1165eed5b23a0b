package de.quaradex.domain;

import java.util.List;

/**
 * Eine Druckerkonfiguration eines Benutzers mit ihren Schaechten in Druckreihenfolge.
 */
public interface IPrinterConfigModel {
    /** The database key, null until the configuration is saved. */
    Integer getId();
    void setId(Integer id);
    String getName();
    void setName(String name);
    boolean isStandard();
    void setStandard(boolean standard);
    /**
     * List order is print order; the print configuration dialog reads positions 0 and 1 and edits
     * the list in place.
     */
    List<IPrinterTrayModel> getTrays();
    void setTrays(List<IPrinterTrayModel> trays);
    IUserModel getUserModel();
    void setUserModel(IUserModel userModel);
}
