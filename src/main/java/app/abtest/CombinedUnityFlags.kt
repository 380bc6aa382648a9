package app.abtest

// The nav bar stays enabled only while no running test turns it off
val isNavBarEnabled
    get() = with(NavbarDisableGroup) { !enabled || getGroup().navBarEnabled }
            && isNativeUnityV2NavBarEnabled
            && isNativeUnityV3NavBarEnabled
            && isNativeUnityV4NavBarEnabled
            && isNativeUnityV5NavBarEnabled
