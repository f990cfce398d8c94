package teman.ngobrol.carijodoh.model;

import java.util.List;

/**
 * A list of people, as the group chat screen holds its sender.
 */
public class OptionList {
    private List<Option> options;

    public List<Option> getOptions() {
        return options;
    }
}
