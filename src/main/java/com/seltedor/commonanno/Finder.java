package com.seltedor.commonanno;

/**
 * Each method returns one Java statement as text, ending in ";\n"; the argument is pasted in
 * unchanged, and the generated code must declare source.
 */
public enum Finder {
    Activity {
        @Override
        public String setContentView(String editor) {
            return "((Activity)source).setContentView(" + editor + ");\n";
        }

        @Override
        public String findViewById(String editor) {
            return "((Activity)source).findViewById(" + editor + ");\n";
        }

        @Override
        public String inflateLayoutById(String editor) {
            return "LayoutInflater.from((Activity)source).inflate(" + editor + ", null);\n";
        }
    },
    View {
        @Override
        public String setContentView(String editor) {
            // Unlike inflateLayoutById, this attaches the layout to source, so source must be a
            // ViewGroup.
            return "LayoutInflater.from(((View)source).getContext()).inflate(" + editor + ", (ViewGroup)source);\n";
        }

        @Override
        public String findViewById(String editor) {
            return "((View)source).findViewById(" + editor + ");\n";
        }

        @Override
        public String inflateLayoutById(String editor) {
            return "LayoutInflater.from(((View)source).getContext()).inflate(" + editor + ", null);\n";
        }
    };

    public abstract String setContentView(String editor);

    public abstract String findViewById(String editor);

    public abstract String inflateLayoutById(String editor);
}
