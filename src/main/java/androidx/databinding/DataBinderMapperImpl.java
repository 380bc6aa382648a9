package androidx.databinding;

/**
 * The app's data-binding mapper, as the data-binding build writes it for the application module:
 * it merges the mapper of the app (com.lorrafen.sudoku.killer) with those it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lorrafen.sudoku.killer.DataBinderMapperImpl());
  }
}
