/*
 * Holds string keys and font asset paths as companion members, so callers read them as
 * Constant.kStartTime and so on without an instance.
 */
package fr.gardeto.student_timetable.datas

class Constant {

    companion object {

        public val kStartTime = "startTime"
        public val kEndTime = "endTime"
        public val kInterval = "interval"
        public val kFirstDayOfWeek = "firstDayWeek"
        public val kTypeWeek = "typeWeek"
        public val kABWeek = "abWeek"
        public val kDefaultCourseLenght = "defaultCourseLenght"

        public val kSettingAppBackground = "App_background"

        public val kImportURL = "importURLICS"

        /**
         * The font paths are vars, so any caller can reassign them for the whole app, while the
         * k-prefixed keys are read-only vals.
         */
        var fontMedium = "font/sfuitext_medium.otf";
        var fontRegular = "font/sfuitext_regular.otf";
        var fontBold = "font/sfuitext_bold.otf";
        var fontLight = "font/sfuitext_light.otf";
        var fontUltraLight = "font/sfuitext_ultrathin.otf";
        var fontThin = "font/sfuidisplay_thin.otf"

    }

}
