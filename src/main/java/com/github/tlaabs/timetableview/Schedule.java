package com.github.tlaabs.timetableview;

/**
 * One class shown on a {@link TimetableView}: its texts, its day column (0 is the first day
 * column), its start and end, its colour (a "#..." string) and the id handed back when it is tapped.
 */
public class Schedule {
    private String classTitle = "";
    private String classPlace = "";
    private String professorName = "";
    private int day = 0;
    private String idSchedule = "";
    private final Time startTime = new Time();
    private final Time endTime = new Time();
    private String color = "";

    public String getClassTitle() {
        return classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public String getClassPlace() {
        return classPlace;
    }

    public void setClassPlace(String classPlace) {
        this.classPlace = classPlace;
    }

    public String getProfessorName() {
        return professorName;
    }

    public void setProfessorName(String professorName) {
        this.professorName = professorName;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getIdSchedule() {
        return idSchedule;
    }

    public void setIdSchedule(String idSchedule) {
        this.idSchedule = idSchedule;
    }

    public Time getStartTime() {
        return startTime;
    }

    public Time getEndTime() {
        return endTime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
