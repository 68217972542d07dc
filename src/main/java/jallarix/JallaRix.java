/*
 * Identifies a push platform by a string id. The interface constants hold the ids, and the nested
 * PlatformType enum binds one constant to each entry and returns it from getPlatform. Callers can
 * accept either a PlatformType or any other implementation.
 */
package jallarix;

public interface JallaRix {

    String PLATFORM_JPUSH = "jpush";
    String PLATFORM_GETUI = "getui";
    String PLATFORM_HUAWEI = "huawei";
    String PLATFORM_XIAOMI = "xiaomi";
    String PLATFORM_OPPO = "oppo";
    String PLATFORM_VIVO = "vivo";
    String PLATFORM_MEIZU = "mezui";
    String PLATFORM_HONOR = "honor";

    String getPlatform();

    enum PlatformType implements JallaRix {
        JPush(JallaRix.PLATFORM_JPUSH),
        GeTui(JallaRix.PLATFORM_GETUI),
        HuaWei(JallaRix.PLATFORM_HUAWEI),
        XiaoMi(JallaRix.PLATFORM_XIAOMI),
        Oppo(JallaRix.PLATFORM_OPPO),
        Vivo(JallaRix.PLATFORM_VIVO),
        MeiZu(JallaRix.PLATFORM_MEIZU),
        Honor(JallaRix.PLATFORM_HONOR),
        ;

        /**
         * Assigned only in the constructor, and getPlatform returns it unchanged.
         */
        private String type;

        PlatformType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // For example, JPush.toString() gives "JallaRix{type=jpush} JPush", the id
            // followed by the enum name.
            return "JallaRix{type=" + type + "} " + super.toString();
        }

        @Override
        public String getPlatform() {
            return type;
        }
    }
}
