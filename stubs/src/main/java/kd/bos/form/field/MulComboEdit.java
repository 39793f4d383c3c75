package kd.bos.form.field;

/**
 * Stand-in for the platform's multi-select combo field: its value is ",a,b,".
 */
public class MulComboEdit extends ComboEdit {
    public MulComboEdit(String key) {
        super(key);
    }
}
