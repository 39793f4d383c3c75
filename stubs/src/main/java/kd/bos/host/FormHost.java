package kd.bos.host;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.MulComboEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;

/**
 * Stand-in for the platform's form runtime: opens one form from its layout (forms/FORM_ID.json on the
 * class path), drives its plug-in and prints what the form then shows.
 * Usage: FORM_ID [--sql FILE]... [--user ID] [name=value]... [--set FIELD[:ROW[,ROW]...]=VALUE]... [--click KEY]...
 * A --set on several rows is one batch fill: one change event for all of them.
 */
public class FormHost {
    public static void main(String[] args) throws Exception {
        System.out.print(run(args));
    }

    public static String run(String... args) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        FormShowParameter showParameter = new FormShowParameter();
        List<String> actions = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            if ("--sql".equals(args[i])) {
                DB.executeScript(Files.readString(Path.of(args[++i])));
            } else if ("--user".equals(args[i])) {
                RequestContext.get().setCurrUserId(Long.parseLong(args[++i]));
            } else if ("--set".equals(args[i]) || "--click".equals(args[i])) {
                actions.add(args[i] + " " + args[++i]);
            } else {
                String[] nameAndValue = args[i].split("=", 2);
                showParameter.setCustomParam(nameAndValue[0], nameAndValue[1]);
            }
        }
        JsonNode layout;
        try (InputStream in = FormHost.class.getResourceAsStream("/forms/" + args[0] + ".json")) {
            layout = mapper.readTree(in);
        }
        FormView view = new FormView(showParameter);
        layout.path("lists").forEach(key -> view.getControls().put(key.asText(), new BillList(key.asText())));
        layout.path("combos").forEach(key -> view.getControls().put(key.asText(), new ComboEdit(key.asText())));
        layout.path("mulcombos").forEach(key -> view.getControls().put(key.asText(), new MulComboEdit(key.asText())));
        layout.path("buttons").forEach(key -> view.getControls().put(key.asText(), new Button(key.asText())));
        AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(layout.get("plugin").asText()).getDeclaredConstructor().newInstance();
        Map<String, List<String>> entries = layout.has("entries")
                ? mapper.convertValue(layout.get("entries"), new TypeReference<Map<String, List<String>>>() { }) : Map.of();
        AbstractFormDataModel model = new AbstractFormDataModel(entries, plugin::propertyChanged) { };
        view.setModel(model);
        plugin.setView(view);
        plugin.initialize();
        plugin.afterCreateNewData(new EventObject(view));
        plugin.afterBindData(new EventObject(view));

        StringBuilder out = new StringBuilder();
        for (String action : actions) {
            String arg = action.substring(action.indexOf(' ') + 1);
            if (action.startsWith("--click")) {
                view.<Control>getControl(arg).click();
                continue;
            }
            String[] keyAndValue = arg.split("=", 2);
            String[] fieldAndRow = keyAndValue[0].split(":");
            if (view.getLockedKeys().contains(fieldAndRow[0]) || view.getLockedKeys().contains(keyAndValue[0])) {
                out.append("refused ").append(keyAndValue[0]).append(": locked\n");
            } else if (fieldAndRow.length > 1 && fieldAndRow[1].contains(",")) {
                model.batchSetValue(fieldAndRow[0], keyAndValue[1], Arrays.stream(fieldAndRow[1].split(",")).mapToInt(Integer::parseInt).toArray());
            } else if (fieldAndRow.length > 1) {
                model.setValue(fieldAndRow[0], keyAndValue[1], Integer.parseInt(fieldAndRow[1]));
            } else {
                model.setValue(fieldAndRow[0], keyAndValue[1]);
            }
        }
        model.getDataEntity().getValues().forEach((key, value) -> out.append("field ").append(key).append(" = ").append(value).append('\n'));
        for (String entryKey : entries.keySet()) {
            List<DynamicObject> rows = model.getEntryEntity(entryKey);
            for (int row = 0; row < rows.size(); row++) {
                out.append("entry ").append(entryKey).append('[').append(row).append("] ").append(rows.get(row).getValues()).append('\n');
            }
        }
        for (Control control : view.getControls().values()) {
            if (control instanceof BillList) {
                out.append("list ").append(control.getKey()).append(" filters ").append(((BillList) control).getFilters()).append('\n');
            } else if (control instanceof ComboEdit) {
                out.append("combo ").append(control.getKey()).append(" items");
                ((ComboEdit) control).getComboItems().forEach(item -> out.append(' ').append(item.getValue()).append('=').append(item.getCaption()));
                out.append('\n');
            }
        }
        out.append("hidden ").append(view.getHiddenKeys()).append('\n');
        out.append("locked ").append(view.getLockedKeys()).append('\n');
        view.getNotifications().forEach(message -> out.append("notification ").append(message).append('\n'));
        return out.toString();
    }
}
