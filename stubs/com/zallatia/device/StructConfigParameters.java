// Stand-in for the IDTech reader SDK's StructConfigParameters (not served by any registry): reader settings found by auto-configuration; the callers read none.
package com.zallatia.device;

public class StructConfigParameters {
}
