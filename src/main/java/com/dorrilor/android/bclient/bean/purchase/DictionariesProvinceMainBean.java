/*
 * Models a three-level region tree for a province, city and district picker: the main bean holds
 * provinces, each province a list of cities, each city a list of districts. All three levels carry
 * the same three strings: a code in no, a display name in areaname and the parent's code in topno.
 * A child therefore points up to its parent by matching its topno to the parent's no. The level
 * classes are non-static inner classes, so each instance is tied to a main bean, and toString at
 * every level prints its children through their own toString.
 */
package com.dorrilor.android.bclient.bean.purchase;

import java.util.List;

/**
 * 省市区三级联动地址选择主bean
 */
public class DictionariesProvinceMainBean {

    /**
     * rows : [{"no":"110000","areaname":"北京市","topno":"0","city":[{"no":"110000","areaname":"北京市","topno":"110000","area":[{"no":"110101","areaname":"东城区","topno":"110000"},{"no":"110102","areaname":"西城区","topno":"110000"},{"no":110105,"areaname":"朝阳区","topno":110000},{"no":130104,"areaname":"经济技术开发区","topno":110000}]}]},{"no":"110001","areaname":"上海市","topno":"0","area":[{"no":"110001","areaname":"静安区","topno":"110001"}]}]
     */

    private List<DictionariesProvinceBean> rows;

    public List<DictionariesProvinceBean> getRows() {
        return rows;
    }

    public void setRows(List<DictionariesProvinceBean> rows) {
        this.rows = rows;
    }

    /**
     * List.toString calls each element's toString, so this prints the full tree of provinces,
     * cities and districts as one nested string; a null rows prints as {rows=null}.
     */
    @Override
    public String toString() {
        return "{rows=" + rows + '}';
    }

    /**
     * Being a non-static inner class, an instance built by hand needs outer.new
     * DictionariesProvinceBean(); in the sample every province has topno 0, while cities and
     * districts carry a real parent code.
     */
    public class DictionariesProvinceBean {
        /**
         * no : 110000
         * areaname : 北京市
         * topno : 0
         * city : [{"no":"110000","areaname":"北京市","topno":"110000","area":[{"no":"110101","areaname":"东城区","topno":"110000"},{"no":"110102","areaname":"西城区","topno":"110000"},{"no":110105,"areaname":"朝阳区","topno":110000},{"no":130104,"areaname":"经济技术开发区","topno":110000}]}]
         */

        private String no;
        private String areaname;
        private String topno;
        private List<DictionariesCityBean> city;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getTopno() {
            return topno;
        }

        public void setTopno(String topno) {
            this.topno = topno;
        }

        public List<DictionariesCityBean> getCity() {
            return city;
        }

        public void setCity(List<DictionariesCityBean> city) {
            this.city = city;
        }

        @Override
        public String toString() {
            return "{no='" + no + '\'' + ", areaname='" + areaname + '\'' + ", topno='" + topno + '\'' + ", city=" + city + '}';
        }
    }

    /**
     * In the sample the city 110000 has topno 110000, the same code as its province, so no alone
     * does not tell which level an entry belongs to; the list it sits in does.
     */
    public class DictionariesCityBean {
        /**
         * no : 110000
         * areaname : 北京市
         * topno : 110000
         * area : [{"no":"110101","areaname":"东城区","topno":"110000"},{"no":"110102","areaname":"西城区","topno":"110000"},{"no":110105,"areaname":"朝阳区","topno":110000},{"no":130104,"areaname":"经济技术开发区","topno":110000}]
         */

        private String no;
        private String areaname;
        private String topno;
        private List<DictionariesAreaBean> area;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getTopno() {
            return topno;
        }

        public void setTopno(String topno) {
            this.topno = topno;
        }

        public List<DictionariesAreaBean> getArea() {
            return area;
        }

        public void setArea(List<DictionariesAreaBean> area) {
            this.area = area;
        }

        @Override
        public String toString() {
            return "{no='" + no + '\'' + ", areaname='" + areaname + '\'' + ", topno='" + topno + '\'' + ", area=" + area + '}';
        }
    }

    /**
     * Leaf level with no child list; in the sample district 110101 has topno 110000, the code of
     * the city whose area list holds it.
     */
    public class DictionariesAreaBean {
        /**
         * no : 110101
         * areaname : 东城区
         * topno : 110000
         */

        private String no;
        private String areaname;
        private String topno;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getTopno() {
            return topno;
        }

        public void setTopno(String topno) {
            this.topno = topno;
        }

        @Override
        public String toString() {
            return "{no='" + no + '\'' + ", areaname='" + areaname + '\'' + ", topno='" + topno + '\'' + '}';
        }
    }
}
