/*
 * Describes a modifier group, with its modifiers and optional minimum and maximum selection
 * counts, plus three nested CoreBaseRequest types. CreateRequest carries a whole group,
 * NameRequest carries only a name, and LayoutRequest carries a list of modifier strings. Each has
 * a static newInstance factory that sets its one field on a fresh request. All fields are public
 * and boxed, so any of them may be null when a group is built with the no-argument constructor.
 */
package com.calvotro.core.api.modifiergroup;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.Modifier;

import java.util.List;

public class ModifierGroup {

    public String id;
    public String name;
    public Boolean showByDefault;
    public String alternateName;
    public List<Modifier> modifiers;
    public Integer minRequired;
    public Integer maxAllowed;


    public ModifierGroup() {

    }

    /**
     * The primitive showByDefault is boxed here, so this path never leaves it null; modifiers,
     * alternateName, minRequired and maxAllowed stay null.
     */
    public ModifierGroup(String id, String name, boolean showByDefault) {
        super();
        this.id = id;
        this.name = name;
        this.showByDefault = showByDefault;
    }

    /**
     * Delegates to the three-argument constructor, then sets the selection limits; neither value
     * is checked against the other.
     */
    public ModifierGroup(String id, String name, boolean showByDefault, Integer minRequired, Integer maxAllowed) {
        this(id, name, showByDefault);
        this.minRequired = minRequired;
        this.maxAllowed = maxAllowed;
    }

    public static class CreateRequest extends CoreBaseRequest {
        public ModifierGroup group;

        /**
         * Builds a fresh group from id, name and showByDefault only, so the request carries no
         * modifiers or limits.
         */
        public static CreateRequest newInstance(String groupId, String groupName, boolean showByDefault) {
            CreateRequest rq = new CreateRequest();
            rq.group = new ModifierGroup(groupId, groupName, showByDefault);
            return rq;
        }

        public static CreateRequest newInstance(ModifierGroup group) {
            CreateRequest rq = new CreateRequest();
            rq.group = group;
            return rq;
        }
    }

    public static class NameRequest extends CoreBaseRequest {
        public String name;

        public static NameRequest newInstance(String name) {
            NameRequest rq = new NameRequest();
            rq.name = name;
            return rq;
        }
    }

    public static class LayoutRequest extends CoreBaseRequest {
        public List<String> modifiers;

        /**
         * The given list is stored as is, so later changes to it by the caller show up in the
         * request.
         */
        public static LayoutRequest newInstance(List<String> filter) {
            LayoutRequest rq = new LayoutRequest();
            rq.modifiers = filter;
            return rq;
        }
    }
}
