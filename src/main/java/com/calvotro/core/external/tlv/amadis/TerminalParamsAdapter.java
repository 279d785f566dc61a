package com.calvotro.core.external.tlv.amadis;

import com.calvotro.core.api.terminal.fd40.TerminalParams;

public class TerminalParamsAdapter {

    /**
     * This method generates the terminal configuration in amadis format based on the configuration of the fd40
     * @param fd40Params
     * @return a TLV in byte format containing all terminal configuration. Null if no tag was added
     */
    public static byte[] getTerminalConfig(TerminalParams fd40Params) {
        // A container is used so the result is the bare concatenation of the tags, with no outer
        // tag.
        BerTlv container = BerTlv.createTlvContainer();
        Integer param = fd40Params.getIntegerParam(TerminalParams.Param.DENY_COMPROMISED_TX);
        if (param != null) {
            BerTlv amadisCustomTag = new BerTlv(AmadisTypes.CustomTag.xDFCC3B_CLOVER_TAG_DENY_COMPROMISED_TX.getIntValue(),
                    new byte[]{(byte) (param == 0 ? 0 : 1)});
            container.addChild(amadisCustomTag);
        }

        boolean amadisEnabled = fd40Params.isParamTrue(TerminalParams.Param.AMADIS_KERNEL_ENABLED);
        // Always added, so the null return below cannot happen with the current code.
        BerTlv amadisCustomTag = new BerTlv(AmadisTypes.CustomTag.xDFCC3C_CLOVER_TAG_ENABLE_AMADIS_KERNEL.getIntValue(), new byte[]{(byte) (amadisEnabled ? 1 : 0)});
        container.addChild(amadisCustomTag);

        if (container.getChildCount() > 0) {
            return container.getTlvByteArray();
        } else {
            return null;
        }
    }
    
}
