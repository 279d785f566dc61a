// Stand-in for PAX POSLink's ManageResponse (not served by any registry): the terminal's answer to init, with its serial number.
package com.pax.poslink;

public class ManageResponse {
    public String ResultCode;
    public String ResultTxt;
    public String SN;
}
