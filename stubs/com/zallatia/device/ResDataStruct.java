// Stand-in for the IDTech reader SDK's ResDataStruct (not served by any registry): holder for a command's reply; the callers read none.
package com.zallatia.device;

public class ResDataStruct {
}
