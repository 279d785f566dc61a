// Stand-in for PAX POSLink's BatchResponse (not served by any registry): the terminal's answer to a batch close.
package com.pax.poslink;

public class BatchResponse {
    public String ResultCode;
    public String ResultTxt;
    public String AuthCode;
    public String BatchNum;
    public String MID;
}
