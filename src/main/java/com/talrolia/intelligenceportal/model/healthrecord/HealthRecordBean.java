/*
 * Models a health record reply: status and message strings plus a nested info holder whose own
 * info field is the personal record. Only the innermost InfoBean and its three nested parts are
 * Parcelable, so the record, not the outer reply, is what can go into a Bundle. Each Parcelable
 * writes its fields in a fixed order, and its protected constructor reads them back in that same
 * order. Adding or reordering a field therefore means changing both sides together.
 */
package com.talrolia.intelligenceportal.model.healthrecord;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康档案接口数据：状态、提示信息和档案内容(info.info 为个人档案，可放入 Bundle 传给各页)
 */
public class HealthRecordBean {
    /**
     * Status and message are plain strings; nothing here decides which status means success.
     */
    private String status;
    private String msg;
    /**
     * Wraps the record one level deep, so reaching the personal data takes getInfo().getInfo().
     * Either level may be null when absent.
     */
    private InfoBeanX info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public InfoBeanX getInfo() {
        return info;
    }

    public void setInfo(InfoBeanX info) {
        this.info = info;
    }

    /**
     * An extra wrapper level that holds only the record. It is not Parcelable, so callers pass its
     * inner InfoBean instead.
     */
    public static class InfoBeanX {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * 个人档案：基本信息、支付方式、各类病史、家族史与生活环境
         */
        public static class InfoBean implements Parcelable {
            /**
             * Fifteen string fields, from this one through heredopathiaHistory, each written and
             * read as a single string in declaration order.
             */
            private String userName;
            private String sex;
            private String birthday;
            private String idCard;
            private String company;
            private String tel;
            private String contactName;
            private String contactTel;
            private String residentType;
            private String nation;
            private String bloodType;
            private String education;
            private String career;
            private String marriage;
            private String heredopathiaHistory;
            /**
             * These four are ArrayList so they can be written with writeStringList and rebuilt
             * with createStringArrayList, which returns an ArrayList.
             */
            private ArrayList<String> payment;
            private ArrayList<String> allergyHistory;
            private ArrayList<String> exposeHistory;
            private ArrayList<String> deformity;
            /**
             * Nested parts are Parcelable themselves and are written as whole objects, so each one
             * keeps its own internal field order.
             */
            private FamilyHistoryBean familyHistory;
            private IllnessHistoryBean illnessHistory;
            private EnvironmentBean environment;

            /**
             * Builds an empty record field by field; every field starts null.
             */
            public InfoBean() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: fifteen strings, four
             * string lists, then three nested objects. If the orders differ, every later read
             * shifts and yields wrong values or a failure.
             */
            protected InfoBean(Parcel in) {
                userName = in.readString();
                sex = in.readString();
                birthday = in.readString();
                idCard = in.readString();
                company = in.readString();
                tel = in.readString();
                contactName = in.readString();
                contactTel = in.readString();
                residentType = in.readString();
                nation = in.readString();
                bloodType = in.readString();
                education = in.readString();
                career = in.readString();
                marriage = in.readString();
                heredopathiaHistory = in.readString();
                // createStringArrayList returns null when the writer stored a null list, so a
                // missing list stays null rather than becoming empty.
                payment = in.createStringArrayList();
                allergyHistory = in.createStringArrayList();
                exposeHistory = in.createStringArrayList();
                deformity = in.createStringArrayList();
                // Each nested object is read with its own class's loader, which must be able to
                // load the class name that writeParcelable stored. A nested object written as null
                // comes back null.
                familyHistory = in.readParcelable(FamilyHistoryBean.class.getClassLoader());
                illnessHistory = in.readParcelable(IllnessHistoryBean.class.getClassLoader());
                environment = in.readParcelable(EnvironmentBean.class.getClassLoader());
            }

            /**
             * Writes in the same order the Parcel constructor reads, and passes flags through
             * unchanged to the nested writeParcelable calls.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(userName);
                dest.writeString(sex);
                dest.writeString(birthday);
                dest.writeString(idCard);
                dest.writeString(company);
                dest.writeString(tel);
                dest.writeString(contactName);
                dest.writeString(contactTel);
                dest.writeString(residentType);
                dest.writeString(nation);
                dest.writeString(bloodType);
                dest.writeString(education);
                dest.writeString(career);
                dest.writeString(marriage);
                dest.writeString(heredopathiaHistory);
                // writeStringList accepts a null list and marks it as absent, which
                // createStringArrayList turns back into null on the read side.
                dest.writeStringList(payment);
                dest.writeStringList(allergyHistory);
                dest.writeStringList(exposeHistory);
                dest.writeStringList(deformity);
                // writeParcelable stores the class name ahead of the contents, which is why the
                // reader supplies a class loader.
                dest.writeParcelable(familyHistory, flags);
                dest.writeParcelable(illnessHistory, flags);
                dest.writeParcelable(environment, flags);
            }

            /**
             * Returns 0 because no field holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Parcel and Bundle use this to rebuild records; newArray only allocates an array of
             * nulls of the given size.
             */
            public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
                @Override
                public InfoBean createFromParcel(Parcel in) {
                    return new InfoBean(in);
                }

                @Override
                public InfoBean[] newArray(int size) {
                    return new InfoBean[size];
                }
            };

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getContactTel() {
                return contactTel;
            }

            public void setContactTel(String contactTel) {
                this.contactTel = contactTel;
            }

            public String getResidentType() {
                return residentType;
            }

            public void setResidentType(String residentType) {
                this.residentType = residentType;
            }

            public String getNation() {
                return nation;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public String getBloodType() {
                return bloodType;
            }

            public void setBloodType(String bloodType) {
                this.bloodType = bloodType;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getCareer() {
                return career;
            }

            public void setCareer(String career) {
                this.career = career;
            }

            public String getMarriage() {
                return marriage;
            }

            public void setMarriage(String marriage) {
                this.marriage = marriage;
            }

            public String getHeredopathiaHistory() {
                return heredopathiaHistory;
            }

            public void setHeredopathiaHistory(String heredopathiaHistory) {
                this.heredopathiaHistory = heredopathiaHistory;
            }

            /**
             * Returns the stored ArrayList itself, typed as List, so changes made through it alter
             * this record. The setter likewise keeps the caller's list without copying it.
             */
            public List<String> getPayment() {
                return payment;
            }

            public void setPayment(ArrayList<String> payment) {
                this.payment = payment;
            }

            public List<String> getAllergyHistory() {
                return allergyHistory;
            }

            public void setAllergyHistory(ArrayList<String> allergyHistory) {
                this.allergyHistory = allergyHistory;
            }

            /**
             * Unlike payment and allergyHistory, this getter exposes the ArrayList type directly.
             */
            public ArrayList<String> getExposeHistory() {
                return exposeHistory;
            }

            public void setExposeHistory(ArrayList<String> exposeHistory) {
                this.exposeHistory = exposeHistory;
            }

            public ArrayList<String> getDeformity() {
                return deformity;
            }

            public void setDeformity(ArrayList<String> deformity) {
                this.deformity = deformity;
            }

            /**
             * Returns the live nested object, so edits to it show up in the next writeToParcel.
             */
            public FamilyHistoryBean getFamilyHistory() {
                return familyHistory;
            }

            public void setFamilyHistory(FamilyHistoryBean familyHistory) {
                this.familyHistory = familyHistory;
            }

            public IllnessHistoryBean getIllnessHistory() {
                return illnessHistory;
            }

            public void setIllnessHistory(IllnessHistoryBean illnessHistory) {
                this.illnessHistory = illnessHistory;
            }

            public EnvironmentBean getEnvironment() {
                return environment;
            }

            public void setEnvironment(EnvironmentBean environment) {
                this.environment = environment;
            }

            /**
             * 家族史：父亲、母亲、兄弟姐妹、子女的病史
             */
            public static class FamilyHistoryBean implements Parcelable {
                /**
                 * Each relative has a separate string list, and any of the four may be null.
                 */
                private ArrayList<String> father;
                private ArrayList<String> mother;
                private ArrayList<String> broAndSis;
                private ArrayList<String> children;

                /**
                 * Empty part whose four lists all start null.
                 */
                public FamilyHistoryBean() {
                }

                /**
                 * Reads father, mother, siblings and children in the order writeToParcel wrote
                 * them; a list written as absent comes back null.
                 */
                protected FamilyHistoryBean(Parcel in) {
                    father = in.createStringArrayList();
                    mother = in.createStringArrayList();
                    broAndSis = in.createStringArrayList();
                    children = in.createStringArrayList();
                }

                /**
                 * Must list the four fields in the same order as the Parcel constructor above.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeStringList(father);
                    dest.writeStringList(mother);
                    dest.writeStringList(broAndSis);
                    dest.writeStringList(children);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * readParcelable in InfoBean finds this field to rebuild the family part.
                 */
                public static final Creator<FamilyHistoryBean> CREATOR = new Creator<FamilyHistoryBean>() {
                    @Override
                    public FamilyHistoryBean createFromParcel(Parcel in) {
                        return new FamilyHistoryBean(in);
                    }

                    @Override
                    public FamilyHistoryBean[] newArray(int size) {
                        return new FamilyHistoryBean[size];
                    }
                };

                public ArrayList<String> getFather() {
                    return father;
                }

                public void setFather(ArrayList<String> father) {
                    this.father = father;
                }

                public ArrayList<String> getMother() {
                    return mother;
                }

                public void setMother(ArrayList<String> mother) {
                    this.mother = mother;
                }

                public ArrayList<String> getBroAndSis() {
                    return broAndSis;
                }

                public void setBroAndSis(ArrayList<String> broAndSis) {
                    this.broAndSis = broAndSis;
                }

                public ArrayList<String> getChildren() {
                    return children;
                }

                public void setChildren(ArrayList<String> children) {
                    this.children = children;
                }
            }

            /**
             * 既往史：疾病、手术、外伤、输血，每条有名称(输血为原因)和时间
             */
            public static class IllnessHistoryBean implements Parcelable {
                /**
                 * These lists are written with writeTypedList and rebuilt with
                 * createTypedArrayList, which rely on the element CREATOR rather than a class
                 * loader.
                 */
                private ArrayList<HistoryItem> disease;
                private ArrayList<HistoryItem> operation;
                private ArrayList<HistoryItem> trauma;
                private ArrayList<HistoryItem> transfusion;

                public IllnessHistoryBean() {
                }

                /**
                 * createTypedArrayList builds each element through HistoryItem.CREATOR, reading
                 * disease, operation, trauma and transfusion in the order writeToParcel used. A
                 * list written as null comes back null.
                 */
                protected IllnessHistoryBean(Parcel in) {
                    disease = in.createTypedArrayList(HistoryItem.CREATOR);
                    operation = in.createTypedArrayList(HistoryItem.CREATOR);
                    trauma = in.createTypedArrayList(HistoryItem.CREATOR);
                    transfusion = in.createTypedArrayList(HistoryItem.CREATOR);
                }

                /**
                 * writeTypedList stores no class name per element, so the reader must already know
                 * the element type; HistoryItem.CREATOR supplies it.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeTypedList(disease);
                    dest.writeTypedList(operation);
                    dest.writeTypedList(trauma);
                    dest.writeTypedList(transfusion);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * readParcelable in InfoBean finds this field to rebuild the illness history part.
                 */
                public static final Creator<IllnessHistoryBean> CREATOR = new Creator<IllnessHistoryBean>() {
                    @Override
                    public IllnessHistoryBean createFromParcel(Parcel in) {
                        return new IllnessHistoryBean(in);
                    }

                    @Override
                    public IllnessHistoryBean[] newArray(int size) {
                        return new IllnessHistoryBean[size];
                    }
                };

                /**
                 * Returns the live list, so items added through it are written out by the next
                 * writeToParcel.
                 */
                public ArrayList<HistoryItem> getDisease() {
                    return disease;
                }

                public void setDisease(ArrayList<HistoryItem> disease) {
                    this.disease = disease;
                }

                public ArrayList<HistoryItem> getOperation() {
                    return operation;
                }

                public void setOperation(ArrayList<HistoryItem> operation) {
                    this.operation = operation;
                }

                public ArrayList<HistoryItem> getTrauma() {
                    return trauma;
                }

                public void setTrauma(ArrayList<HistoryItem> trauma) {
                    this.trauma = trauma;
                }

                public ArrayList<HistoryItem> getTransfusion() {
                    return transfusion;
                }

                public void setTransfusion(ArrayList<HistoryItem> transfusion) {
                    this.transfusion = transfusion;
                }

                /**
                 * 一条病史：名称和时间
                 */
                public static class HistoryItem implements Parcelable {
                    /**
                     * Both values are plain strings; time is not parsed into a date.
                     */
                    private String name;
                    private String time;

                    public HistoryItem() {
                    }

                    /**
                     * Reads name then time, matching writeToParcel. Swapping either side alone
                     * would return each item with its two values exchanged.
                     */
                    protected HistoryItem(Parcel in) {
                        name = in.readString();
                        time = in.readString();
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(name);
                        dest.writeString(time);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * createTypedArrayList in IllnessHistoryBean calls this once for each non-null
                     * element of a list.
                     */
                    public static final Creator<HistoryItem> CREATOR = new Creator<HistoryItem>() {
                        @Override
                        public HistoryItem createFromParcel(Parcel in) {
                            return new HistoryItem(in);
                        }

                        @Override
                        public HistoryItem[] newArray(int size) {
                            return new HistoryItem[size];
                        }
                    };

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getTime() {
                        return time;
                    }

                    public void setTime(String time) {
                        this.time = time;
                    }
                }
            }

            /**
             * 生活环境：厨房排风、燃料、饮水、厕所、禽兽栏
             */
            public static class EnvironmentBean implements Parcelable {
                /**
                 * Five strings, each held as given, with no set of allowed values enforced.
                 */
                private String kitchen;
                private String fuelType;
                private String water;
                private String toilet;
                private String animalFence;

                /**
                 * Empty part whose five strings all start null.
                 */
                public EnvironmentBean() {
                }

                /**
                 * Reads kitchen, fuel type, water, toilet and animal fence in the order they were
                 * written.
                 */
                protected EnvironmentBean(Parcel in) {
                    kitchen = in.readString();
                    fuelType = in.readString();
                    water = in.readString();
                    toilet = in.readString();
                    animalFence = in.readString();
                }

                /**
                 * Must list the same five fields in the same order as the Parcel constructor
                 * above.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(kitchen);
                    dest.writeString(fuelType);
                    dest.writeString(water);
                    dest.writeString(toilet);
                    dest.writeString(animalFence);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * readParcelable in InfoBean finds this field to rebuild the environment part.
                 */
                public static final Creator<EnvironmentBean> CREATOR = new Creator<EnvironmentBean>() {
                    @Override
                    public EnvironmentBean createFromParcel(Parcel in) {
                        return new EnvironmentBean(in);
                    }

                    @Override
                    public EnvironmentBean[] newArray(int size) {
                        return new EnvironmentBean[size];
                    }
                };

                public String getKitchen() {
                    return kitchen;
                }

                public void setKitchen(String kitchen) {
                    this.kitchen = kitchen;
                }

                public String getFuelType() {
                    return fuelType;
                }

                public void setFuelType(String fuelType) {
                    this.fuelType = fuelType;
                }

                public String getWater() {
                    return water;
                }

                public void setWater(String water) {
                    this.water = water;
                }

                public String getToilet() {
                    return toilet;
                }

                public void setToilet(String toilet) {
                    this.toilet = toilet;
                }

                public String getAnimalFence() {
                    return animalFence;
                }

                public void setAnimalFence(String animalFence) {
                    this.animalFence = animalFence;
                }
            }
        }
    }
}
