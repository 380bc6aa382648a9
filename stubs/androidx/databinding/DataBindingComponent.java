// Stand-in for androidx.databinding.DataBindingComponent of androidx.databinding:databinding-runtime,
// which the registry does not serve (8.5.2, 8.1.0 and 7.4.2 tried). No binding adapter of the
// project needs a component, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
