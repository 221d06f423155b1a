/*
 * Each constant turns an id expression into one line of generated Java source that casts a
 * variable named source to Activity or View; every method only concatenates the id into the call
 * and ends it with a semicolon and newline.
 */
package com.seltedor.commonanno;

public enum Finder {
    Activity {
        @Override
        public String setContentView(String id) {
            return "((Activity)source).setContentView(" + id + ");\n";
        }

        @Override
        public String findViewById(String id) {
            return "((Activity)source).findViewById(" + id + ");\n";
        }

        @Override
        public String inflateLayoutById(String id) {
            return "LayoutInflater.from((Activity)source).inflate(" + id + ", null);\n";
        }
    },
    View {
        @Override
        public String setContentView(String id) {
            // Unlike inflateLayoutById, this passes source cast to ViewGroup as the parent, so the
            // generated line needs source to be a ViewGroup.
            return "LayoutInflater.from(((View)source).getContext()).inflate(" + id + ", (ViewGroup)source);\n";
        }

        @Override
        public String findViewById(String id) {
            return "((View)source).findViewById(" + id + ");\n";
        }

        @Override
        public String inflateLayoutById(String id) {
            return "LayoutInflater.from(((View)source).getContext()).inflate(" + id + ", null);\n";
        }
    };

    public abstract String setContentView(String id);

    public abstract String findViewById(String id);

    public abstract String inflateLayoutById(String id);
}
