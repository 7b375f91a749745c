package ce.salesmanage;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Holds the custom permission name a component must hold to receive JPush pushes.
     */
    public static final class permission {
        /**
         * <p>协议级别:normal
         * <p>权限描述:能够接受 JPush Service 推送消息的权限
         */
        public static final String JPUSH_MESSAGE="ce.salesmanage.permission.JPUSH_MESSAGE";
    }
}
