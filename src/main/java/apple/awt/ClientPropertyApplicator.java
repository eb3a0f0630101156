/*
 * Keeps a component's client properties pushed onto a target made from that component, through
 * handlers that a subclass supplies by name. Attaching registers the listener first and then
 * pushes every non-null property already set. Later change events reach only names that have a
 * handler.
 */
package apple.awt;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Applies a component's client properties to a target made from it, each through the Property of
 * its name: the ones set when the applicator is attached, then each change as it happens.
 */
public abstract class ClientPropertyApplicator<T extends JComponent, N> implements PropertyChangeListener {
    /**
     * Filled once in the constructor; a later Property whose name is already present replaces the
     * earlier one.
     */
    private final Map<String, Property<N>> properties = new HashMap<String, Property<N>>();

    @SafeVarargs
    public ClientPropertyApplicator(final Property<N>... propertyList) {
        for (final Property<N> property : propertyList) {
            properties.put(property.name, property);
        }
    }

    public abstract static class Property<X> {
        final String name;

        public Property(final String name) {
            this.name = name;
        }

        public abstract void applyProperty(X target, Object value);
    }

    public abstract N convertJComponentToTarget(T component);

    public void attachAndApplyClientProperties(final T component) {
        component.addPropertyChangeListener(this);
        final N target = convertJComponentToTarget(component);
        // With no target yet nothing is applied, but the listener stays registered, so later
        // changes still try again.
        if (target == null) return;

        for (final Property<N> property : properties.values()) {
            final Object value = component.getClientProperty(property.name);
            // Unset properties are skipped here, so handlers see no null from this loop;
            // propertyChange can still pass a null new value.
            if (value != null) property.applyProperty(target, value);
        }
    }

    public void removeFrom(final T component) {
        component.removePropertyChangeListener(this);
    }

    @SuppressWarnings("unchecked")
    public void propertyChange(final PropertyChangeEvent evt) {
        final Property<N> property = properties.get(evt.getPropertyName());
        if (property == null) return;

        final N target = convertJComponentToTarget((T)evt.getSource());
        if (target != null) property.applyProperty(target, evt.getNewValue());
    }
}
