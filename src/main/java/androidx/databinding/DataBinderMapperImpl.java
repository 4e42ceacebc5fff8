/*
 * Builds the merged mapper with a single child, the app package's own mapper, which addMapper
 * registers when it is constructed.
 */
package androidx.databinding;

/**
 * The class DataBindingUtil instantiates in its static initializer (the build tools normally
 * generate it): it hands every lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zenvavia.jmsmk.DataBinderMapperImpl());
  }
}
