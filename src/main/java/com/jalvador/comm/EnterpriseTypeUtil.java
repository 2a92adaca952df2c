package com.jalvador.comm;

/**
 * Which build of the app this is, read from JalvaDorConstant.ENTERPRISE_TYPE_VAR.
 */
public class EnterpriseTypeUtil {
    /**
     * Reads the mutable static on each call, so the answer follows any later change to
     * ENTERPRISE_TYPE_VAR.
     */
    public static boolean isBaseEnterprise() {
        return JalvaDorConstant.ENTERPRISE_TYPE_VAR == JalvaDorConstant.ENTERPRISE_TYPE.enterprise;
    }

    public static boolean bainiang() {
        return JalvaDorConstant.ENTERPRISE_TYPE_VAR == JalvaDorConstant.ENTERPRISE_TYPE.bainiang;
    }

    public static boolean xmsq() {
        return JalvaDorConstant.ENTERPRISE_TYPE_VAR == JalvaDorConstant.ENTERPRISE_TYPE.xmsq;
    }
}
