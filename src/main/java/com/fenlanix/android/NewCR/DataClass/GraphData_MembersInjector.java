/*
 * Dagger MembersInjector for GraphData whose injectMembers routes to the static injectGraphData,
 * which calls the instance's GraphData method.
 */
package com.fenlanix.android.NewCR.DataClass;

import dagger.MembersInjector;

public final class GraphData_MembersInjector implements MembersInjector<GraphData> {
  @Override
  public void injectMembers(GraphData instance) {
    injectGraphData(instance);
  }

  public static MembersInjector<GraphData> create() {
    return new GraphData_MembersInjector();
  }

  public static void injectGraphData(GraphData instance) {
    instance.GraphData();
  }
}
