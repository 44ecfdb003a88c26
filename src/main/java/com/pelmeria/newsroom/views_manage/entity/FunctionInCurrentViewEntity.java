/*
 * Holds one view's function layout as parsed by Gson: three flags say which blocks are enabled,
 * and each block carries a list of function entries with a display name, an icon and a funcName.
 * Create-block entries have their own type. Quick-block entries add a url and are the only ones
 * with setters, for name and funcName. List-block entries wrap a quick-block entry in a func field
 * instead of defining their own shape. No field has an initialiser, so whatever parsing leaves
 * unset stays null, or false for the flags.
 */
package com.pelmeria.newsroom.views_manage.entity;

import java.util.List;

/**
 * The function blocks of one view (Gson): which blocks are on, and the functions of each.
 */
public class FunctionInCurrentViewEntity {
    /**
     * Root object that every lookup goes through; null until parsing fills it.
     */
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * The flags are separate from the block objects, so a block object can be present while
         * its flag is false, and callers need to check both.
         */
        private boolean enableCreateBlock;
        private boolean enableQuickBlock;
        private boolean enableListBlock;
        private CreateBlockBean createBlock;
        private QuickBlockBean quickBlock;
        private ListBlockBean listBlock;

        public boolean getEnableCreateBlock() { return enableCreateBlock; }
        public boolean getEnableQuickBlock() { return enableQuickBlock; }
        public boolean getEnableListBlock() { return enableListBlock; }
        public CreateBlockBean getCreateBlock() { return createBlock; }
        public QuickBlockBean getQuickBlock() { return quickBlock; }
        public ListBlockBean getListBlock() { return listBlock; }

        public static class CreateBlockBean {
            private List<FunctionsBean> functions;

            public List<FunctionsBean> getFunctions() { return functions; }

            public static class FunctionsBean {
                private String name;
                private String icon;
                private String funcName;

                public String getName() { return name; }
                public String getIcon() { return icon; }
                public String getFuncName() { return funcName; }
            }
        }

        public static class QuickBlockBean {
            private List<FunctionsBeanX> functions;

            public List<FunctionsBeanX> getFunctions() { return functions; }

            public static class FunctionsBeanX {
                private String name;
                private String icon;
                private String funcName;
                private String url;

                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public String getIcon() { return icon; }
                public String getFuncName() { return funcName; }
                public void setFuncName(String funcName) { this.funcName = funcName; }
                public String getUrl() { return url; }
            }
        }

        /**
         * List-block entries wrap their function, which has the quick-block shape: {func, sort}.
         */
        public static class ListBlockBean {
            private List<FunctionBean> functions;

            public List<FunctionBean> getFunctions() { return functions; }

            public static class FunctionBean {
                /**
                 * Reuses the quick-block entry type, so list entries also carry a url, and their
                 * name and funcName can be set.
                 */
                private QuickBlockBean.FunctionsBeanX func;

                public QuickBlockBean.FunctionsBeanX getFunc() { return func; }
            }
        }
    }
}
