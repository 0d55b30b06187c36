// Stand-in for the host platform's design metadata: a form's layout items, from the "items" of its metadata file
// (an item with "items" is a container).
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;

public class FormMetadata {

    private final JsonNode json;
    private final List<ControlAp<?>> items = new ArrayList<>();

    public FormMetadata(JsonNode json) {
        this.json = json;
    }

    /**
     * Builds the items; the stand-in's texts have one language.
     */
    public void buildDesignMeta(String langTag) {
        items.clear();
        add(json.path("items"), null);
    }

    private void add(JsonNode nodes, ContainerAp<?> parent) {
        for (JsonNode node : nodes) {
            ControlAp<?> item = node.has("items") ? new ContainerAp<>(node.get("key").asText())
                    : new ControlAp<>(node.get("key").asText());
            items.add(item);
            if (parent != null) {
                parent.getItems().add(item);
            }
            if (item instanceof ContainerAp) {
                add(node.get("items"), (ContainerAp<?>) item);
            }
        }
    }

    /**
     * Every item, containers and their contents alike.
     */
    public List<ControlAp<?>> getItems() {
        return items;
    }
}
